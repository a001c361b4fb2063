// Placeholder for a library internal (androidx.core Preconditions checks, ImageMatrixUtils and DispatchingHolder) that no app job reaches.
package android.support.v4.media.session;

public class b_2 {
    public static void b(String message, boolean valid) {
        if (!valid) throw new IllegalArgumentException(message);
    }

    public static void h(String message, boolean valid) {
        if (!valid) throw new IllegalStateException(message);
    }
}
