package speed;

import android.widget.SeekBar;

/** Dragging the speed seek bar sets the speed minSpeed + progress. */
public final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeedDialogState state;

    public SpeedSeekBarListener(SpeedDialogState state) {
        this.state = state;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            state.applySpeed(state.minSpeed + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
