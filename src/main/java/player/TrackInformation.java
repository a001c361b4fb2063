// Placeholder for a library internal (media3-ui's track information, FeedbackSubmitListener default case) that no app job reaches.
package player;

import androidx.media3.common.TrackGroup;

public class TrackInformation {
    public Group a;
    public int b;
    public String c;

    public static class Group {
        public TrackGroup b;
    }
}
