// Placeholder for a library internal (Bugly's package-private report task, DispatchRunnable case 9) that no app job reaches.
package bugly;

public final class au {
    public static void a(au reporter) {
    }
}
