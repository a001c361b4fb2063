// Placeholder for a library internal (ExoPlayerImpl's renderer wakeup listener, TrackEventCallback) that no app job reaches.
package player;

import android.os.Handler;

public class WakeupListener {
    public Internal playerInternal;

    public static class Internal {
        public Handler handler;
    }
}
