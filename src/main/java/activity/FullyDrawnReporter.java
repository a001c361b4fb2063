// Placeholder for a library internal (activity's FullyDrawnReporter: its lock and reported flag, androidx/activity/l_2) that no app job reaches.
package activity;

public class FullyDrawnReporter {
    public final Object c = new Object();
    public boolean b;
}
