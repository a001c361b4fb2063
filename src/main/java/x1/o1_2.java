// Placeholder for a library internal (core's WindowInsetsCompat.Impl, DispatchingHolder) that no app job reaches.
package x1;

public class o1_2 {
    public boolean m() {
        return false;
    }
}
