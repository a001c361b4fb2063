// Placeholder for a library internal (a CameraX Recorder task, ActionRunnable case 15) that no app job reaches.
package app.audio;

public class IndexedTask implements Runnable {
    public IndexedTask(int kind, Object argument) {
    }

    @Override
    public void run() {
    }
}
