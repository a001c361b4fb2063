// Placeholder for a library internal (media3-ui's settings adapter, ViewClickListener cases 9-10, FeedbackSubmitListener default case) that no app job reaches.
package t4;

public class j_2 {
    public String[] e;
}
