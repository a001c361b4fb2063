// Placeholder for a library internal (CameraX's handler-backed executor, StringUtils.getMainExecutor) that no app job reaches.
package executor;

import android.os.Handler;

public class MainThreadExecutor {
    public MainThreadExecutor(Handler handler) {
    }
}
