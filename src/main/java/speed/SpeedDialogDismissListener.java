package speed;

import android.widget.PopupWindow;

/** When the speed popup closes, the speed icon is no longer shown as selected. */
public final class SpeedDialogDismissListener implements PopupWindow.OnDismissListener {
    public final SpeedDialogState state;

    public SpeedDialogDismissListener(SpeedDialogState state) {
        this.state = state;
    }

    @Override
    public void onDismiss() {
        if (state.speedListener != null) {
            state.speedListener.activity.speedIcon.setSelected(false);
        }
    }
}
