// Placeholder for a library internal (media3 MatroskaExtractor's Track with the members the decompile named, DispatchingHolder) that no app job reaches.
package c4;

public class c_2 {
    public String b;
    public int c, d, e, f, g, m, n, o, p, q, r, s, x, z, A, B, C, D, P, Q;
    public long S, T;
    public boolean V, W, y;
    public byte[] i, k, w, O;
    public androidx.media3.extractor.TrackOutput.CryptoData j;
    public Object Y;
}
