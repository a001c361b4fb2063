// Placeholder for a library internal (CameraX Camera2CameraControlImpl, ActionRunnable cases 26 and 27, StatusPost default case) that no app job reaches.
package camera;

import java.util.concurrent.Executor;

public class CameraControlHandler {
    public CaptureCallbackSet captureCallbacks;
    public Executor executor;

    public long currentTimeoutMillis() {
        return 0L;
    }
}
