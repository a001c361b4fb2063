// Placeholder for a library internal (media3's progressive media period, i_2 case 20) that no app job reaches.
package media;

import common.SlotHolder;
import source.ReleasableSource;

public class BufferedPeriod implements ReleasableSource {
    public SampleBuffer[] sampleQueues;
    public SlotHolder loaderState;
}
