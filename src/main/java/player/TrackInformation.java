// Placeholder for a library internal (media3-ui's track information, FeedbackSubmitListener default case) that no app job reaches.
package player;

import androidx.media3.common.TrackGroup;

public class TrackInformation {
    public Group tracksGroup;
    public int trackIndex;
    public String trackName;

    public static class Group {
        public TrackGroup mediaTrackGroup;
    }
}
