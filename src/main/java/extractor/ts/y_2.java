// Placeholder for a library internal (a media3 extractor of the ts package, where TsExtractor lies, MultiTypeDelegate) that no app job reaches.
package extractor.ts;

public class y_2 implements extractor.Extractor {
}
