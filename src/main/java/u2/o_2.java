// Placeholder for a library internal (media3's ParsableByteArray, DispatchingHolder) that no app job reaches.
package u2;

public class o_2 {
    public byte[] a = new byte[0];

    public void C(int limit) {
    }

    public void F(int position) {
    }

    public long v() {
        return 0L;
    }
}
