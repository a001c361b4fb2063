// Placeholder for a library internal (camera2's Camera2CameraImpl with the members the decompile named, DispatchingHolder) that no app job reaches.
package camera;

import java.util.Collection;

public class Camera2CameraImpl {
    public Holder n;
    public int z_3;
    public Repository a;
    public Info h;

    public void C(int state) {
    }

    public void D(int state, CameraStateError error, boolean notify) {
    }

    public void r(String message, Throwable error) {
    }

    public static class Holder {
        public int a;
    }

    public static class Repository {
        public Collection o() {
            return null;
        }
    }

    public static class Info {
        public String a;
    }
}
