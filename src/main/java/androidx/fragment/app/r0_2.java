// Placeholder for a library internal (a fragment special-effects operation, SingAlongKeyListener's cancel role) that no app job reaches.
package androidx.fragment.app;

public class r0_2 {
    public void a() {
    }
}
