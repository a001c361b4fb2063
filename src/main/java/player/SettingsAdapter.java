// Placeholder for a library internal (media3-ui's settings adapter, ViewClickListener cases 9-10, FeedbackSubmitListener default case) that no app job reaches.
package player;

public class SettingsAdapter {
    public String[] e;
}
