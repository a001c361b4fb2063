// Placeholder for a library internal (media3's FragmentedMp4Extractor, MultiTypeDelegate) that no app job reaches.
package e4;

public class p_2 implements l3.n_2 {
    public p_2(int flags, h4.c_2 subtitleParserFactory) {
    }
}
