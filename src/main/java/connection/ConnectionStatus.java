// Placeholder for a library internal (camera2's camera availability, TrackedInputReader's reopen backoff) that no app job reaches.
package connection;

public interface ConnectionStatus {
    boolean isAvailable();
}
