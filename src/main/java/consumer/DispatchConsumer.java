// Placeholder for a library internal (CameraX close-request and error consumers, ActionRunnable cases 9 and 22) that no app job reaches.
package consumer;

public class DispatchConsumer {
    public DispatchConsumer(Object owner, int kind, Object argument) {
    }

    public void accept(Object value) {
    }
}
