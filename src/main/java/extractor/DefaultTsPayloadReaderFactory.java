// Placeholder for a library internal (media3's payload reader factory, MultiTypeDelegate) that no app job reaches.
package extractor;

public class DefaultTsPayloadReaderFactory {
    public DefaultTsPayloadReaderFactory(int flags, com.google.common.collect.ImmutableList closedCaptionFormats) {
    }
}
