// Placeholder for a library internal (FragmentManager's pending-actions run, DispatchRunnable case 3; its launched-fragment queue and fragment store, SingAlongKeyListener and DispatchingHolder) that no app job reaches.
package androidx.fragment.app;

import java.util.ArrayDeque;

public class g0_2 {
    public ArrayDeque C;
    public Store c;

    public void x(boolean allowStateLoss) {
    }

    public static boolean E(int level) {
        return false;
    }

    public static class Store {
        public Fragment m(String who) {
            return null;
        }
    }
}
