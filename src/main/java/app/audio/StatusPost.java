/*
 * Runs one deferred boolean update, chosen by an integer type code, against a target whose class
 * depends on that code. Codes 0 to 8 cover player, chord playback, Bluetooth MIDI, scanner,
 * recorder, audio capture, camera and idle-timer state. Any other code is treated as a
 * camera-control activation change. Several cases act only when the flag differs from the stored
 * value, so repeating the same state sends nothing on.
 */
package app.audio;

import android.os.Handler;
import android.widget.ImageView;

import audiosource.AudioCapture;
import app.ble.BleMidiHelper;
import camera.CameraControlHandler;
import camera.CameraController;
import camera.ControlTask;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import org.greenrobot.eventbus.EventBus;
import midi.ConnectionSink;
import event.EventMessage;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import control.CameraControlState;
import app.core.dispatch.DispatchingHolder;
import player.BooleanEvent;
import player.PlayerComponentListener;
import player.AudioPlayerController;
import recording.ActionRequest;
import scan.IdleTimer;
import scan.StateForwarder;
import scanner.ToggleRelay;
import recorder.VideoRecorder;

public final class StatusPost implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;

    /**
     * Fixes type 2 for Bluetooth connection changes; the label is not stored.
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
            case 0: {
                PlayerEventNotifier notifier = (PlayerEventNotifier)target;
                boolean enabled = this.flag;
                PlayerComponentListener listener = notifier.player;
                AudioPlayerController player = listener.impl;
                // Listeners get event 23 only when the skip-silence setting actually changes.
                if (player.skipSilenceEnabled != enabled) {
                    player.skipSilenceEnabled = enabled;
                    player.listeners.sendEvent(23, new BooleanEvent(1, enabled));
                }
                return;
            }
            case 1: {
                SingAlongActivity activity = (SingAlongActivity) target;
                boolean sustain = this.flag;
                // 当前指法为和弦时，重新发送和弦
                if (activity.lastChordActions != null && activity.lastChordActions.length > 0) {
                    activity.bleMidiHelper.playChord(activity.lastChordActions, sustain, activity.beatIntervalMs);
                }
                return;
            }
            case 2: {
                BleMidiHelper helper = (BleMidiHelper)target;
                boolean connected = flag;
                ConnectionSink sink = helper.connectionSink;
                // Only a disconnect with a registered sink reacts. The sink's owner is cast to
                // ConnectPianoActivity, its icon is switched, and EventMessage 1009 is posted on
                // the default EventBus.
                if (sink != null && !connected) {
                    ImageView view = ((ConnectPianoActivity) sink.owner).bluetoothIcon;
                    if (view != null) {
                        view.setImageResource(R.mipmap.ic_bt_uns_bluetooth2);
                    }
                    EventBus.getDefault().post(EventMessage.of(1009));
                }
                return;
            }
            case 3: {
                ToggleRelay relay = (ToggleRelay)target;
                relay.listener.onStateChanged(flag);
                return;
            }
            case 4: {
                ActionRequest request = (ActionRequest)target;
                boolean silenced = flag;
                VideoRecorder recorder = (VideoRecorder) request.recorder;
                // A repeated silence state only logs a warning; a real change updates the recorder
                // status.
                if (recorder.audioSourceSilenced != silenced) {
                    recorder.audioSourceSilenced = silenced;
                    recorder.updateStatus();
                } else {
                    androidx.camera.core.Logger.w("Recorder", "Audio source silenced transitions to the same state " + silenced);
                }
                return;
            }
            case 5: {
                DispatchingHolder holder = (DispatchingHolder)target;
                boolean muted = flag;
                AudioCapture source = (AudioCapture) holder.delegate;
                source.muted = muted;
                // The mute flag is always stored, but it is applied at once only while the state
                // is 2.
                if(source.state == 2) { 
                    source.applyMute();
                }
                return;

            }
            case 6: {
                CameraController controller = (CameraController)target;
                boolean awaiting = flag;
                controller.awaitingOpen = awaiting;
                // The camera is opened only when opening is awaited and the controller's state is
                // 2; clearing the flag opens nothing.
                if (awaiting && controller.state == 2) {
                    controller.tryOpenCamera(false);
                }

                return;
            }
            case 7: {
                StateForwarder forwarder = (StateForwarder)target;
                forwarder.listener.onStateChanged(flag);
                return;
            }
            case 8: {
                MultiBroadcastReceiver receiver = (MultiBroadcastReceiver)target;
                IdleTimer timer = (IdleTimer)receiver.payload;
                timer.onBattery = flag;
                // While registered, every change clears pending callbacks. On battery, the timeout
                // is rescheduled 300000 ms (five minutes) from now; off battery, no timeout is
                // left pending.
                if (timer.registered) {
                    ((Handler)timer.handler).removeCallbacksAndMessages(null);
                    if (timer.onBattery) {
                        ((Handler)timer.handler).postDelayed(((Runnable)timer.timeoutTask), 300000L);
                    }
                }

                return;
            }
            default: {
                CameraControlState control = (CameraControlState)target;
                boolean active = flag;
                // Only a real change of the active flag does anything.
                if (control.active != active) {
                    control.active = active;
                    if (active) {
                        // Becoming active runs a deferred update on the camera's executor, if one
                        // was marked, and clears the mark.
                        if (control.updatePending) {
                            CameraControlHandler handler = (CameraControlHandler) control.camera;
                            handler.executor.execute(new ControlTask(handler, 0));
                            control.updatePending = false;
                        }
                    } else {
                        // Becoming inactive fails any waiting completer with
                        // OperationCanceledException and drops it, so it cannot be failed twice.
                        Completer completer = (Completer) control.pendingCompleter;
                        if (completer != null) {
                            completer.setException(new androidx.camera.core.CameraControl.OperationCanceledException("The camera control has became inactive."));
                            control.pendingCompleter = null;
                        }
                    }
                }
                return;
            }
        }
    }
}
