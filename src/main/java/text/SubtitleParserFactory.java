// Placeholder for a library internal (media3's SubtitleParser.Factory, MultiTypeDelegate and DispatchingHolder) that no app job reaches.
package text;

public class SubtitleParserFactory {
    public static SubtitleParserFactory b;

    public SubtitleParserFactory(int kind) {
    }
}
