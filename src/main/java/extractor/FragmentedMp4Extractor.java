// Placeholder for a library internal (media3's FragmentedMp4Extractor, MultiTypeDelegate) that no app job reaches.
package extractor;

public class FragmentedMp4Extractor implements l3.n_2 {
    public FragmentedMp4Extractor(int flags, text.SubtitleParserFactory subtitleParserFactory) {
    }
}
