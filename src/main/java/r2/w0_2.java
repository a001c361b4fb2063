// Placeholder for a library internal (media3's TrackSelectionOverride, FeedbackSubmitListener default case) that no app job reaches.
package r2;

import java.util.List;

public class w0_2 {
    public v0_2 a;

    public w0_2(v0_2 group, List trackIndices) {
        this.a = group;
    }
}
