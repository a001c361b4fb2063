// Placeholder for a library internal (media3's ExtractorsFactory, MultiTypeDelegate) that no app job reaches.
package extractor;

public interface ExtractorsFactory {
    Extractor[] b();
}
