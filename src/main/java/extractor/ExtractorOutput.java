// Placeholder for a library internal (media3's extractor output, TrackedInputReader) that no app job reaches.
package extractor;

public interface ExtractorOutput {
    TrackSink openTrack(int id, int type);

    void endTracks();

    void onSeekMap(PositionMap seekMap);
}
