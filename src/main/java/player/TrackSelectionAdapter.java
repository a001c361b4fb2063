// Placeholder for a library internal (media3-ui's track-selection adapter, ViewClickListener cases 9-11, FeedbackSubmitListener default case) that no app job reaches.
package player;

public class TrackSelectionAdapter {
    public PlayerControlView e;
    public int f;
    public PlayerControlView g;
}
