// Placeholder for a library internal (a CameraX session error task, DispatchingHolder) that no app job reaches.
package camera;

public class SessionErrorTask implements Runnable {
    public SessionErrorTask(androidx.camera.core.impl.SessionConfig.ErrorListener errorListener, h1_2 sessionConfig) {
    }

    @Override
    public void run() {
    }
}
