// Placeholder for a library internal (media3's ParsableByteArray with the members the decompile named, DispatchingHolder) that no app job reaches.
package util;

public class ParsableByteArray {
    public byte[] a = new byte[0];

    public void C(int limit) {
    }

    public void F(int position) {
    }

    public long v() {
        return 0L;
    }
}
