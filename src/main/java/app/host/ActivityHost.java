// Placeholder for a library internal (the host whose start state StartStopObserver follows) that no app job reaches.
package app.host;

public class ActivityHost {
    public boolean started;
}
