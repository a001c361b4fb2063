// Placeholder for a library internal (camera2's CaptureSession with the members the decompile named, DispatchingHolder) that no app job reaches.
package camera;

public class CaptureSession {
    public final Object a = new Object();
    public Opener e;
    public int l;

    public void b() {
    }

    public static class Opener {
        public Object b;
    }
}
