/*
 * Runs one of several deferred actions, picked by the type code given at construction and applied
 * to target with value as its argument. The actions are an age update request, a side sheet state
 * change, a toast, a video source state change, a frame buffer index hand-off, an audio buffer
 * resize, an input frame for a codec, and, for any other type, an audio focus change. Each run
 * casts target to the class its type expects, so a mismatched pair throws ClassCastException.
 */
package app.ui.action;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.s0_2;

import audio.BufferedAudioStream;

import com.pritanex.app.R;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.menu.MyActivity;
import androidx.camera.core.Logger;
import com.google.android.material.sidesheet.SideSheetBehavior;

import common.HashUtil;

import encoder.InputFrameHandler;
import encoder.MediaCodecState;

import format.StringFormat;

import frame.FrameSink;

import java.lang.ref.Reference;
import java.util.concurrent.Future;

import player.AudioFocusCallback;
import player.AudioFocusHolder;
import player.AudioFocusManager;
import player.AudioPlayerController;

import recorder.PendingRecording;
import recorder.VideoRecorder;

import app.util.ToastUtils;

public final class PermissionRequestCallback implements Runnable {
    public final int type;
    public final Object target;
    public final int value;

    /**
     * Arguments come in the order value, type, target, which differs from the field order;
     * swapping value and type still compiles.
     */
    public PermissionRequestCallback(int value, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    // The type chosen at construction decides how target and value are used.
    @Override
    public final void run() {
        int type = this.type;
        int value = this.value;
        Object target = this.target;
        switch (type) {
            case 0:
                // The age request is sent only when selectedAge differs from currentAge. The
                // shown age changes only in UpdateAgeCallback, after the server accepts.
                MyActivity activity = (MyActivity) target;
                if (activity.selectedAge != activity.currentAge) {
                    RetrofitClient.getInstance().getApiService().updateAge(value)
                            .enqueue(new UpdateAgeCallback(activity, value));
                }
                return;
            case 1:
                // For type 1, value is the sheet state, passed to setState unchanged.
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                behavior.setState(value);
                return;
            case 2:
                // For type 2, target is the message and value picks the custom style. Without a
                // live context from ToastUtils.activityRef nothing is shown.
                String message = (String) target;
                Reference activityRef = ToastUtils.activityRef;
                Context context;
                if (activityRef == null) {
                    context = null;
                } else {
                    context = (Context) activityRef.get();
                }
                if (context != null) {
                    // Skip the same message repeated within the throttle interval.
                    if (ToastUtils.duration > 0L) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        if (message.equals(ToastUtils.lastMessage) &&
                                uptimeMillis - ToastUtils.lastShownTime < ToastUtils.duration) {
                            return;
                        }
                        ToastUtils.lastMessage = message;
                        ToastUtils.lastShownTime = uptimeMillis;
                    }
                    if (!ToastUtils.enabled) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // One Toast object is kept and reused, but its view is inflated again
                            // on each call.
                            if (ToastUtils.toast == null) {
                                ToastUtils.toast = new Toast(context);
                            }
                            Toast toast = ToastUtils.toast;
                            View view2 = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
                            TextView textView = view2.findViewById(R.id.toast_text);
                            ImageView iconView = view2.findViewById(R.id.toast_icon);
                            textView.setText(message);
                            // Value 1 gives the success background, 2 error, 3 warning, and any
                            // other value info.
                            int level = value - 1;
                            view2.setBackgroundResource(level != 0 ? level != 1 ? level != 2
                                    ? R.drawable.bg_toast_info : R.drawable.bg_toast_warn : R.drawable.bg_toast_error
                                    : R.drawable.bg_toast_success);
                            iconView.setVisibility(View.GONE);
                            toast.setView(view2);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            // yOffset is scaled by density and rounded half up: 10 at density 1.75
                            // gives 17.5 + 0.5, cast to 18 pixels.
                            toast.setGravity(ToastUtils.gravity, 0,
                                    (int) (ToastUtils.yOffset * context.getResources()
                                            .getDisplayMetrics().density + 0.5f));
                            toast.show();
                        } catch (Throwable e) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            case 3:
                VideoRecorder recorder = (VideoRecorder) target;
                // The new state is stored before the checks, so it is recorded even when it equals
                // the old one.
                int previousState = recorder.state;
                recorder.state = value;
                if (previousState != value) {
                    Logger.d("Recorder", "Video source has transitioned to state: ".concat(
                            s0_2.A(value)));
                    if (value == 3) {
                        // For state 3, with no source the recording finishes directly. Otherwise a
                        // stop is marked and any pending recording completes with code 4.
                        if (recorder.source == null) {
                            recorder.finishRecording(false);
                        } else {
                            recorder.stopRequested = true;
                            PendingRecording pending = recorder.pendingRecording;
                            if (pending != null) {
                                recorder.completeRecording(pending, 4, null);
                            }
                        }
                    } else if (value == 2) {
                        // cancel(false) leaves a running task uninterrupted and returns false if
                        // the task already completed or was cancelled. The codec is released only
                        // when cancel returns true.
                        Future future = recorder.pendingFuture;
                        if (future != null && future.cancel(false)) {
                            MediaCodecState codec = recorder.codec;
                            if (codec != null) {
                                VideoRecorder.release(codec);
                            }
                        }
                    }
                } else {
                    Logger.d("Recorder", "Video source transitions to the same state: ".concat(
                            s0_2.A(value)));
                }
                return;
            case 4:
                ((FrameSink) target).onBufferIndex(value);
                return;
            case 5:
                BufferedAudioStream stream = (BufferedAudioStream) target;
                int oldSize = stream.bufferSize;
                if (oldSize != value) {
                    int frameSize = stream.frameSize;
                    // Round the new size down to a whole number of frames.
                    stream.bufferSize = value / frameSize * frameSize;
                    Logger.d("BufferedAudioStream", s0_2.l("Update buffer size from ",
                            oldSize, " to ").append(stream.bufferSize).toString());
                }
                return;
            case 6:
                InputFrameHandler handler = (InputFrameHandler) target;
                MediaCodecState codec = handler.codec;
                // After a codec reset, input frames are only logged and dropped.
                if (handler.codecReset) {
                    Logger.w(codec.tag, "Receives input frame after codec is reset.");
                } else {
                    switch (StringFormat.stateCategory(codec.state)) {
                        // Categories 0, 7 and 8 drop the frame silently. Categories 1 to 6 queue
                        // its index and process input at once. Any other category throws.
                        case 0:
                        case 7:
                        case 8:
                            return;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            codec.inputQueue.offer(value);
                            codec.processInput();
                            return;
                        default:
                            throw new IllegalStateException("Unknown state: ".concat(
                                    HashUtil.stateName(codec.state)));
                    }
                }
                return;
            default:
                // Any type other than 0 to 6 is an audio focus change for an AudioFocusHolder,
                // with value as the change type.
                AudioFocusManager manager = ((AudioFocusHolder) target).manager;
                // Value -3 only sets focus state 3. Value -2 notifies the player, then sets state
                // 2. Value -1 notifies the player, then abandons focus. Value 1 sets state 1, then
                // notifies. Any other value only logs a warning.
                if (value != -3 && value != -2) {
                    if (value != -1) {
                        if (value != 1) {
                            HashUtil.logWarning("Unknown focus change type: ",
                                    value, "AudioFocusManager");
                        } else {
                            manager.setFocusState(1);
                            AudioFocusCallback callback = manager.callback;
                            if (callback != null) {
                                AudioPlayerController player = callback.player;
                                player.applyFocusChange(1, 1, player.isPlaying());
                            }
                        }
                    } else {
                        AudioFocusCallback callback = manager.callback;
                        if (callback != null) {
                            AudioPlayerController player = callback.player;
                            boolean wasPlaying = player.isPlaying();
                            // The second argument is 2 if the player was playing and 1 otherwise;
                            // playback state is read before the change is applied.
                            player.applyFocusChange(-1, wasPlaying ? 2 : 1, wasPlaying);
                        }
                        manager.abandonFocus();
                    }
                } else if (value != -2) {
                    manager.setFocusState(3);
                } else {
                    AudioFocusCallback callback = manager.callback;
                    if (callback != null) {
                        AudioPlayerController player = callback.player;
                        boolean wasPlaying = player.isPlaying();
                        player.applyFocusChange(0, wasPlaying ? 2 : 1, wasPlaying);
                    }
                    manager.setFocusState(2);
                }
        }
    }
}
