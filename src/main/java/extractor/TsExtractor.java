// Placeholder for a library internal (media3's TsExtractor, MultiTypeDelegate) that no app job reaches.
package extractor;

import androidx.media3.common.util.TimestampAdjuster;

public class TsExtractor implements Extractor {
    public TsExtractor(int mode, text.SubtitleParserFactory subtitleParserFactory, TimestampAdjuster timestampAdjuster, DefaultTsPayloadReaderFactory payloadReaderFactory) {
    }
}
