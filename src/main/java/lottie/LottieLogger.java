// Placeholder for a library internal (Lottie's Logger: debug, whose message the build dropped, and warning; DispatchingHolder) that no app job reaches.
package lottie;

public class LottieLogger {
    public static void debug() {
    }

    public static void warning(String message) {
    }
}
