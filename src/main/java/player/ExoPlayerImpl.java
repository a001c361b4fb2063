// Placeholder for a library internal (media3's ExoPlayerImpl, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package player;

import h3.j_2;

public class ExoPlayerImpl extends BasePlayer {
    public j_2 Q() {
        return null;
    }

    public void b0(j_2 parameters) {
    }
}
