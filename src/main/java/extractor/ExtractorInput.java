// Placeholder for a library internal (media3's extractor input, StringUtils.findWavChunk/isWavHeader) that no app job reaches.
package extractor;

public interface ExtractorInput {
    void skipFully(int length);

    void peekFully(byte[] target, int offset, int length);
}
