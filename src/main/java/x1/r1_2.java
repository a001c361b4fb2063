// Placeholder for a library internal (core's WindowInsetsCompat, DispatchingHolder) that no app job reaches.
package x1;

public class r1_2 {
    public o1_2 a;

    public int d() {
        return 0;
    }
}
