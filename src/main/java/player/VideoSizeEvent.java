// Placeholder for a library internal (a media3 player listener event, ActionRunnable case 12) that no app job reaches.
package player;

import androidx.media3.common.util.ListenerSet;

import common.VideoDimensions;

public class VideoSizeEvent implements ListenerSet.Event {
    public VideoSizeEvent(VideoDimensions size) {
    }

    @Override
    public void invoke(Object listener) {
    }
}
