// Placeholder for a library internal (media3's WAV chunk header, StringUtils.findWavChunk/isWavHeader) that no app job reaches.
package wav;

import common.ParsableByteArray;
import extractor.ExtractorInput;

public class WavChunkHeader {
    public int id;
    public long size;

    public static WavChunkHeader peek(ExtractorInput input, ParsableByteArray scratch) {
        return new WavChunkHeader();
    }
}
