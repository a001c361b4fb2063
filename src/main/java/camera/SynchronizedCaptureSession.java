// Placeholder for a library internal (camera2's SynchronizedCaptureSession, DispatchingHolder) that no app job reaches.
package camera;

public class SynchronizedCaptureSession {
    public CaptureSessionRepository b;

    public void n() {
    }

    public void q() {
    }
}
