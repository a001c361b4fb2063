// Placeholder for a library internal (CameraX's handler-scheduled future, DispatchRunnable case 10) that no app job reaches.
package executor;

import java.util.concurrent.atomic.AtomicReference;

public abstract class HandlerTask implements Runnable {
    public final AtomicReference pendingResult = new AtomicReference();
}
