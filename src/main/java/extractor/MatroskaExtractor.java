// Placeholder for a library internal (media3's MatroskaExtractor with the members the decompile named, and its Track, DispatchingHolder) that no app job reaches.
package extractor;

import android.util.SparseArray;
import codec.io.VarIntReader;

public class MatroskaExtractor {
    public VarIntReader b;
    public SparseArray<Track> c;
    public util.ParsableByteArray i, k, p;
    public Track w;
    public int I, L, M, O, P, Q, R, y;
    public int[] N;
    public long D, J, K, T, s, t, z;
    public boolean G, S;
    public Longs E, F;

    /**
     * The bodies of b, e, f and i are empty. Calling them changes no field and reads nothing from
     * the input.
     */
    public void b(int id) {
    }

    public void e(int id) {
    }

    public void f(Track track, long timeUs, int flags, int size, int offset) {
    }

    public void i(extractor.ExtractorInput input, int requiredLength) {
    }

    /**
     * Returns the timecode unchanged, with no scaling, so 1500 comes back as 1500.
     */
    public long l(long unscaledTimecode) {
        return unscaledTimecode;
    }

    /**
     * Returns the requested size as given, without reading the input or touching the track. A size
     * of 0 returns 0.
     */
    public int m(extractor.ExtractorInput input, Track track, int size, boolean isBlockGroup) {
        return size;
    }

    /**
     * a has an empty body, so a value passed to it is not kept anywhere.
     */
    public static class Longs {
        public void a(long value) {
        }
    }

    public static class Track {
        public String b;
        public int c, d, e, f, g, m, n, o, p, q, r, s, x, z, A, B, C, D, P, Q;
        public long S, T;
        public boolean V, W, y;
        public byte[] i, k, w, O;
        public androidx.media3.extractor.TrackOutput.CryptoData j;
        public Object Y;
    }
}
