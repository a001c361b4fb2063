// Placeholder for a library internal (core's WindowInsetsCompat.Impl, DispatchingHolder) that no app job reaches.
package view;

public class WindowInsetsCompatImpl {
    public boolean m() {
        return false;
    }
}
