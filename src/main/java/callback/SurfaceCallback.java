// Placeholder for a library internal (a future completer, SingAlongKeyListener kind 11) that no app job reaches.
package callback;

public interface SurfaceCallback {
    void set(Object value);

    void setException(Throwable error);
}
