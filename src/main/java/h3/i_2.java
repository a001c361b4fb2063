// Placeholder for a library internal (media3's TrackSelectionParameters.Builder, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package h3;

import java.util.HashMap;

public class i_2 {
    public int p;
    public HashMap q;

    public i_2(j_2 parameters) {
    }

    public void a(int trackType) {
    }

    public void e(int trackType) {
    }
}
