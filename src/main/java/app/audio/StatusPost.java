package app.audio;

import android.os.Handler;
import android.widget.ImageView;

import app.ble.BleMidiHelper;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import org.greenrobot.eventbus.EventBus;
import midi.IntSpeedMapper;
import event.EventMessage;

/**
 * Applies one boolean to a target object on whatever thread runs it. The type field picks the case
 * and how target is cast, so a target of the wrong class throws ClassCastException when run.
 */
public final class StatusPost implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;

    /**
     * This form always dispatches to case 2, the connection-state update for a BLE MIDI helper.
     */
    public StatusPost(final BleMidiHelper target, final boolean flag, final String label) {
        type = 2;
        this.target = target;
        this.flag = flag;
    }

    public StatusPost(final Object target, final int type, final boolean flag) {
        this.target = target;
        this.flag = flag;
        this.type = type;
    }

    @Override
    public void run() {
        switch(type) {
            case 1: {
                SingAlongActivity activity = (SingAlongActivity) target;
                boolean sustain = this.flag;
                // 当前指法为和弦时，重新发送和弦
                if (activity.lastChordActions != null && activity.lastChordActions.length > 0) {
                    // Replays the stored chord with the new sustain value at the current beat
                    // interval; with no stored chord nothing is sent.
                    activity.bleMidiHelper.playChord(activity.lastChordActions, sustain, activity.beatIntervalMs);
                }
                return;
            }
            case 2: {
                BleMidiHelper helper = (BleMidiHelper)target;
                boolean connected = flag;
                IntSpeedMapper sink = helper.midiSink;
                // Only a disconnect with a sink present does anything; a connect leaves the icon
                // as it is.
                if (sink != null && !connected) {
                    ImageView view = ((ConnectPianoActivity) sink.owner).bluetoothIcon;
                    if (view != null) {
                        view.setImageResource(R.mipmap.ic_bt_uns_bluetooth2);
                    }
                    // The event is posted even when the icon view is null.
                    EventBus.getDefault().post(EventMessage.of(1009));
                }
                return;
            }
        }
    }
}
