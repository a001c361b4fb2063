// Placeholder for a library internal (CameraX's CameraState.StateError, DispatchingHolder) that no app job reaches.
package x;

public class e_2 {
    public e_2(int code, Throwable cause) {
    }
}
