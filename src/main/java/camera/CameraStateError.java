// Placeholder for a library internal (CameraX's CameraState.StateError, DispatchingHolder) that no app job reaches.
package camera;

public class CameraStateError {
    public CameraStateError(int code, Throwable cause) {
    }
}
