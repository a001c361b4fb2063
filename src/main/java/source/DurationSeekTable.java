// Placeholder for a library internal (media3's seek map with the period's known duration, ActionRunnable case 8) that no app job reaches.
package source;

import androidx.media3.extractor.ForwardingSeekMap;
import androidx.media3.extractor.SeekMap;

import media.BufferedPeriod;

public class DurationSeekTable extends ForwardingSeekMap {
    public DurationSeekTable(BufferedPeriod period, SeekMap seekMap) {
        super(seekMap);
    }
}
