package speed;

import android.widget.SeekBar;
import android.widget.TextView;

/** Posted on the seek bar once it is laid out: puts the progress label above the thumb. */
public final class SpeedDialogPostTask implements Runnable {
    public final SpeedDialogState state;

    public SpeedDialogPostTask(SpeedDialogState state, int kind) {
        this.state = state;
    }

    @Override
    public void run() {
        SeekBar seekBar = state.speedSeekBar;
        TextView label = state.tvProgressValue;
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float thumbX = state.layoutSeekbar.getX() + seekBar.getX() + seekBar.getPaddingLeft()
                + track * (float) seekBar.getProgress() / Math.max(1, seekBar.getMax());
        label.setTranslationX(thumbX - label.getLeft() - label.getWidth() / 2f);
    }
}
