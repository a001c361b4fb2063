// Placeholder for a library internal (media3's AsynchronousMediaCodecAdapter.Factory, DispatchingHolder) that no app job reaches.
package a1;

import d3.i_2;
import d3.j_2;
import d3.k_2;

public class a_2 implements j_2 {
    public a_2(int trackType) {
    }

    @Override
    public k_2 k(i_2 configuration) {
        return new k_2();
    }
}
