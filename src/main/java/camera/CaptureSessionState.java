// Placeholder for a library internal (camera2's CaptureSession state helpers, DispatchingHolder) that no app job reaches.
package camera;

public class CaptureSessionState {
    public static int h(int state) {
        return state;
    }

    public static String j(int state) {
        return String.valueOf(state);
    }
}
