// Placeholder for a library internal (CameraX Futures.propagate as the decompile named it, ActionRunnable case 27) that no app job reaches.
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public class FutureUtils {
    public static void propagate(boolean propagateCancel, ListenableFuture future, Completer completer, Executor executor) {
    }
}
