// Placeholder for a library internal (a media3 extractor, MultiTypeDelegate) that no app job reaches.
package extractor;

public class b_2 implements Extractor {
}
