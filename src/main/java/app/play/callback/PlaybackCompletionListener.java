/*
 * Returns the sing-along screen to idle when playback ends: the playing flag clears, the play icon
 * returns, progress and time text go to zero, and a non-null mediaPlayer is rewound to 0.
 */
package app.play.callback;

import android.media.MediaPlayer;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SingAlongActivity activity;

    public PlaybackCompletionListener(SingAlongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.playing = false;
        activity.playPauseIcon.setImageResource(android.R.drawable.ic_media_play);
        activity.progressBar.setProgress(0);
        activity.currentTimeText.setText("0:00");
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(0);
        }
    }
}
