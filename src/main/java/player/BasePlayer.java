// Placeholder for a library internal (media3's BasePlayer, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package player;

public class BasePlayer {
    public boolean s(int command) {
        return false;
    }
}
