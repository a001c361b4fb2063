// Placeholder for a library internal (media3's log wrapper, StringUtils.isWavHeader) that no app job reaches.
package common;

public class Logger {
    public static void warn(String tag, String message) {
    }
}
