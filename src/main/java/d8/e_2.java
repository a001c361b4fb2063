// Placeholder for a library internal (media3's SynchronousMediaCodecAdapter.Factory, DispatchingHolder) that no app job reaches.
package d8;

import d3.i_2;
import d3.j_2;
import d3.k_2;

public class e_2 implements j_2 {
    @Override
    public k_2 k(i_2 configuration) {
        return new k_2();
    }
}
