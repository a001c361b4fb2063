// Placeholder for a library internal (CoordinatorLayout with the package-private child-views-changed call the decompile named, PreDrawHandler default case) that no app job reaches.
package coordinator;

public class CoordinatorLayout {
    public void p(int type) {
    }
}
