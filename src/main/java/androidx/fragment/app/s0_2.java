// Placeholder for a library internal (R8 outlined string helpers, PermissionRequestCallback cases 3 and 5, SingAlongKeyListener.buildCacheFileName, ImageMatrixUtils) that no app job reaches.
package androidx.fragment.app;

public final class s0_2 {
    public static String A(int state) {
        return String.valueOf(state);
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder l(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String i(int value, String prefix) {
        return prefix + value;
    }
}
