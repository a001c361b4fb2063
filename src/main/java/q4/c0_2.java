// Placeholder for a library internal (media3's TsExtractor, MultiTypeDelegate) that no app job reaches.
package q4;

public class c0_2 implements l3.n_2 {
    public c0_2(int mode, h4.c_2 subtitleParserFactory, u2.t_2 timestampAdjuster, p5.c_2 payloadReaderFactory) {
    }
}
