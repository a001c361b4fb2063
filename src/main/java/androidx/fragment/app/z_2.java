// Placeholder for a library internal (a Toolbar menu-provider entry, SingAlongKeyListener's menu-mode role, DispatchingHolder) that no app job reaches.
package androidx.fragment.app;

public class z_2 {
    public Provider a;

    public interface Provider {
        void s();

        boolean o();
    }
}
