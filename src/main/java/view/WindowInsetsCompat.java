// Placeholder for a library internal (core's WindowInsetsCompat, DispatchingHolder) that no app job reaches.
package view;


public class WindowInsetsCompat {
    public WindowInsetsCompatImpl impl;

    public int d() {
        return 0;
    }
}
