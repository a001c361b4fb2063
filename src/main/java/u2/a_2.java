// Placeholder for a library internal (media3's Assertions and Log, SampleTimeline, MultiTypeDelegate and DispatchingHolder) that no app job reaches.
package u2;

public class a_2 {
    public static void f(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void j(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void p(String tag, String message, Throwable error) {
    }

    public static void s(String tag, String message) {
    }
}
