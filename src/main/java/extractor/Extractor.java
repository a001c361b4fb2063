// Placeholder for a library internal (media3's Extractor, MultiTypeDelegate) that no app job reaches.
package extractor;

public interface Extractor {
}
