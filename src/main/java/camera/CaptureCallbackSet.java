// Placeholder for a library internal (Camera2CameraControlImpl's capture callback set, ActionRunnable case 26) that no app job reaches.
package camera;

public class CaptureCallbackSet {
    public Object callbacks;
    public Object executors;
}
