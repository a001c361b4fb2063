// Placeholder for a library internal (CameraX's main-thread executor holder, StringUtils.getMainExecutor) that no app job reaches.
package executor;

public class ExecutorHolder {
    public static volatile MainThreadExecutor instance;
}
