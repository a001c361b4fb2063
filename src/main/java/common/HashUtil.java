// Placeholder for a library internal (R8 outlined helpers, PermissionRequestCallback case 6 and default, StringUtils.findWavChunk; media3's hash step, UserUrlFrame) that no app job reaches.
package common;

public final class HashUtil {
    public static String stateName(int state) {
        return String.valueOf(state);
    }

    public static void logWarning(String message, int value, String tag) {
    }

    public static int combine(int hash, int factor, String value) {
        return (hash + value.hashCode()) * factor;
    }
}
