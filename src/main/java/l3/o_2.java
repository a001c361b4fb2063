// Placeholder for a library internal (media3's ExtractorInput as the Matroska element reader takes it, DispatchingHolder) that no app job reaches.
package l3;

public interface o_2 extends extractor.ExtractorInput {
    void i(int length);
}
