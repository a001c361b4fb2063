// Placeholder for a library internal (CameraX's main-thread executor, DispatchingHolder) that no app job reaches.
package d0;

public class g {
    public void execute(Runnable runnable) {
    }
}
