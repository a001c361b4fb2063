// Placeholder for a library internal (a Camera2CameraControlImpl task, StatusPost default case) that no app job reaches.
package camera;

public class ControlTask implements Runnable {
    public ControlTask(CameraControlHandler control, int kind) {
    }

    @Override
    public void run() {
    }
}
