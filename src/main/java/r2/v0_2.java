// Placeholder for a library internal (media3's TrackGroup, FeedbackSubmitListener default case) that no app job reaches.
package r2;

public class v0_2 {
    public int c;
}
