// Placeholder for a library internal (Lottie's L (trace) and Logger, DispatchingHolder) that no app job reaches.
package s5;

public class b_2 {
    public static void a() {
    }

    public static void b(String message) {
    }
}
