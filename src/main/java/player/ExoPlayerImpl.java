// Placeholder for a library internal (media3's ExoPlayerImpl, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package player;

public class ExoPlayerImpl extends BasePlayer {
    public TrackSelectionParameters Q() {
        return null;
    }

    public void b0(TrackSelectionParameters parameters) {
    }
}
