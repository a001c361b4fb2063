// Placeholder for a library internal (CameraX's MutableOptionsBundle, DispatchingHolder) that no app job reaches.
package z;

public class t0_2 extends s0_2 {
    public Object i(Object option) {
        return null;
    }

    public void q(Object option, Object value) {
    }
}
