// Placeholder for a library internal (Lottie's L (trace) and Logger, DispatchingHolder) that no app job reaches.
package lottie;

public class LottieTrace {
    public static void a() {
    }

    public static void b(String message) {
    }
}
