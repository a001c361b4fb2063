// Placeholder for a library internal (Camera2CameraControlImpl's preview timeout resolver, ActionRunnable case 27) that no app job reaches.
package camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class PreviewTimeoutTask implements CallbackToFutureAdapter.Resolver {
    public PreviewTimeoutTask(CameraControlHandler control, long timeoutMillis) {
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return null;
    }
}
