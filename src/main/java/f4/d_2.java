// Placeholder for a library internal (a media3 extractor, MultiTypeDelegate) that no app job reaches.
package f4;

public class d_2 implements extractor.Extractor {
}
