// Placeholder for a library internal (a media3 extractor, MultiTypeDelegate) that no app job reaches.
package extractor;

public class Media3Extractor implements Extractor {
}
