// Placeholder for a library internal (CameraX Camera2CameraImpl, StatusPost case 6) that no app job reaches.
package camera;

public class CameraController {
    public boolean awaitingOpen;
    public int state;

    public void tryOpenCamera(boolean fromScheduledCameraReopen) {
    }
}
