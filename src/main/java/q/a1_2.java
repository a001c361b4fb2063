// Placeholder for a library internal (camera2's SynchronizedCaptureSession, DispatchingHolder) that no app job reaches.
package q;

public class a1_2 {
    public camera.CaptureSessionRepository b;

    public void n() {
    }

    public void q() {
    }
}
