// Placeholder for a library internal (FragmentManager's launched-fragment info, SingAlongKeyListener's permission-result role, DispatchingHolder) that no app job reaches.
package androidx.fragment.app;

public class d0_2 {
    public String a;
    public int b;
}
