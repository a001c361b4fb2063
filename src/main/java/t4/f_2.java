// Placeholder for a library internal (media3-ui's track-selection adapter, ViewClickListener cases 9-11, FeedbackSubmitListener default case) that no app job reaches.
package t4;

public class f_2 {
    public q_2 e;
    public int f;
    public q_2 g;
}
