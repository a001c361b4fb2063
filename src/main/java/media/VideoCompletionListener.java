package media;

import android.media.MediaPlayer;

/** Restarts the login screen's background video (kind 1) when it ends. */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public VideoCompletionListener(int kind) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.start();
    }
}
