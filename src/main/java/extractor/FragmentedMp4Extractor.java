// Placeholder for a library internal (media3's FragmentedMp4Extractor, MultiTypeDelegate) that no app job reaches.
package extractor;

public class FragmentedMp4Extractor implements Extractor {
    public FragmentedMp4Extractor(int flags, text.SubtitleParserFactory subtitleParserFactory) {
    }
}
