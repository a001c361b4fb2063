// Placeholder for a library internal (media3 ExoPlayerImpl, PermissionRequestCallback default case, ActionRunnable cases 0 and 12-14, StatusPost case 0) that no app job reaches.
package player;

import android.view.Surface;

import androidx.media3.common.util.ListenerSet;

import analytics.EventCollector;
import common.VideoDimensions;

public class AudioPlayerController {
    public EventCollector eventCollector;
    public VideoDimensions videoSize;
    public ListenerSet listeners;
    public boolean skipSilenceEnabled;

    public boolean isPlaying() {
        return false;
    }

    public void applyFocusChange(int change, int command, boolean playing) {
    }

    public void setVideoOutput(Surface output) {
    }
}
