// Placeholder for a library internal (a log-with-value helper, StringUtils.findWavChunk) that no app job reaches.
package parser;

public class HashUtil {
    public static void logWithValue(String message, int value, String tag) {
    }
}
