// Placeholder for a library internal (media3's Player, ViewClickListener cases 9 and 11, FeedbackSubmitListener default case) that no app job reaches.
package r2;

public interface q0_2 {
}
