// Placeholder for a library internal (media3's progressive media period, DispatchRunnable case 20, ActionRunnable case 8) that no app job reaches.
package media;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.SeekMap;

import common.SlotHolder;
import source.ReleasableSource;

public class BufferedPeriod implements ReleasableSource {
    public SampleBuffer[] sampleQueues;
    public SlotHolder loaderState;
    public SeekMap seekTable;
    public Object icyHeaders;
    public long durationUs;
    public boolean lengthKnown;
    public boolean live;
    public int dataType;
    public ProgressiveMediaSource listener;
    public boolean prepared;

    public void maybeFinishPrepare() {
    }
}
