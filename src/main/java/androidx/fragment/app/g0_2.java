// Placeholder for a library internal (FragmentManager's pending-actions run, i_2 case 3) that no app job reaches.
package androidx.fragment.app;

public class g0_2 {
    public void x(boolean allowStateLoss) {
    }
}
