package app.play.callback;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.pritanex.app.ui.activity.play.GestureActivity;
import chip.Chip;

import org.greenrobot.eventbus.EventBus;
import event.EventMessage;
import app.util.AppPreferences;

/**
 * Switch listener in which kind picks the effect. Kinds 0 and 1 store a GestureActivity setting
 * both in a field and in preferences. Any other kind passes the change on to the listener held in
 * the Chip's i field.
 */
public final class GestureToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public GestureToggleListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0:
                GestureActivity activity = (GestureActivity) this.target;
                activity.autoAccompanimentOn = checked;
                // apply saves the preference without blocking the calling thread.
                AppPreferences.getInstance().prefs.edit().putBoolean("isAutoAccompanimentOn", activity.autoAccompanimentOn).apply();
                return;
            case 1:
                GestureActivity screen = (GestureActivity) this.target;
                screen.lightIndicatorOn = checked;
                AppPreferences.getInstance().prefs.edit().putBoolean("isLightIndicatorOn", screen.lightIndicatorOn).apply();
                // Event 1014, which carries the new value, lets subscribers on the default bus
                // follow the light indicator setting.
                EventBus.getDefault().post(EventMessage.create(1014, screen.lightIndicatorOn));
                return;
            default:
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) this.target).i;
                // When no listener is set, the change is dropped.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(button, checked);
                    return;
                }
                return;
        }
    }
}
