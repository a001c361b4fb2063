// Placeholder for a library internal (CameraX's FutureCallback, DispatchingHolder) that no app job reaches.
package e0;

public interface c_2 {
    void r(Object value);

    void q(Throwable error);
}
