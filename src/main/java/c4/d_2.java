// Placeholder for a library internal (media3's MatroskaExtractor with the members the decompile named, DispatchingHolder) that no app job reaches.
package c4;

import android.util.SparseArray;
import codec.io.VarIntReader;

public class d_2 {
    public VarIntReader b;
    public SparseArray<c_2> c;
    public util.ParsableByteArray i, k, p;
    public c_2 w;
    public int I, L, M, O, P, Q, R, y;
    public int[] N;
    public long D, J, K, T, s, t, z;
    public boolean G, S;
    public Longs E, F;

    public void b(int id) {
    }

    public void e(int id) {
    }

    public void f(c_2 track, long timeUs, int flags, int size, int offset) {
    }

    public void i(extractor.ExtractorInput input, int requiredLength) {
    }

    public long l(long unscaledTimecode) {
        return unscaledTimecode;
    }

    public int m(extractor.ExtractorInput input, c_2 track, int size, boolean isBlockGroup) {
        return size;
    }

    public static class Longs {
        public void a(long value) {
        }
    }
}
