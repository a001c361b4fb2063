// Placeholder for a library internal (CameraX's sequential executor, DispatchRunnable.a() and case 11) that no app job reaches.
package executor;

import java.util.ArrayDeque;

public class SerialExecutor {
    public final ArrayDeque queue = new ArrayDeque();
    public int workerState;
    public long workerRunCount;
}
