// Placeholder for a library internal (media3's track output, TrackedInputReader) that no app job reaches.
package extractor;

public interface TrackSink {
}
