// Placeholder for a library internal (media3's TrackSelectionParameters, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package h3;

public class j_2 {
    public j_2(i_2 builder) {
    }
}
