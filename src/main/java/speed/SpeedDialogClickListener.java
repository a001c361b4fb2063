package speed;

import android.view.View;

/** The speed popup's buttons: 0 one bpm slower, 1 one bpm faster, 2 back to the song's speed. */
public final class SpeedDialogClickListener implements View.OnClickListener {
    public final SpeedDialogState state;
    public final int kind;

    public SpeedDialogClickListener(SpeedDialogState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                state.applySpeed(state.speed - 1);
                return;
            case 1:
                state.applySpeed(state.speed + 1);
                return;
            default:
                state.applySpeed(state.initialSpeed);
        }
    }
}
