// Placeholder for a library internal (media3's TrackSelectionParameters and its Builder, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package player;

import java.util.HashMap;

public class TrackSelectionParameters {
    public TrackSelectionParameters(Builder builder) {
    }

    public static class Builder {
        public int p;
        public HashMap q;

        public Builder(TrackSelectionParameters parameters) {
        }

        public void a(int trackType) {
        }

        public void e(int trackType) {
        }
    }
}
