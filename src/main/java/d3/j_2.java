// Placeholder for a library internal (media3's MediaCodecAdapter.Factory, DispatchingHolder) that no app job reaches.
package d3;

import java.io.IOException;

public interface j_2 {
    k_2 k(i_2 configuration) throws IOException;
}
