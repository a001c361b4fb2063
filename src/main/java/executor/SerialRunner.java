// Placeholder for a library internal (appcompat's serial executor, ActionRunnable case 7) that no app job reaches.
package executor;

public class SerialRunner {
    public void scheduleNext() {
    }
}
