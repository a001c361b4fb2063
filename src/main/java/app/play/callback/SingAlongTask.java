/*
 * Runs delayed work for the sing-along screen, chosen by an action code: sending light packets to
 * a BLE MIDI piano, showing and hiding panels, clearing key highlights, saving the song and
 * stepping through chords. Actions 11, 6 and 10 form the chord sequence. 11 lights the first step
 * that has a chord. 6 moves to the next chord step, lights it and schedules 10 one bar later. 10
 * updates the step only if playback is still running and the index is valid. All state lives on
 * the shared SingAlongActivity.
 */
package app.play.callback;

import android.util.Log;
import android.view.View;

import app.ble.BleMidiHelper;
import com.pritanex.app.bean.model.ChordInfo;
import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

/**
 * 跟唱页面的异步/延时任务，按 action 分派。
 */
public final class SingAlongTask implements Runnable {

    /**
     * Codes 0 to 11 have their own cases; any other value runs the default branch, which hides the
     * top panels.
     */
    public final int action;
    public final SingAlongActivity activity;

    public SingAlongTask(SingAlongActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                BleMidiHelper bleMidiHelper2 = activity.bleMidiHelper;
                byte[] bArr = BleMidiHelper.ALL_ON_PACKET;
                Log.d("BleMidiHelper", "发送亮灯琴键发音 result=" + bleMidiHelper2.sendMidiPacket(bArr) + " hex=" + BleMidiHelper.toHex(bArr));
                return;
            }
            case 1:
                activity.bleMidiHelper.releaseAllNotes();
                return;
            case 2:
                activity.panelsVisible = true;
                activity.panelAnimating = false;
                return;
            case 3:
                if (activity.lyricView != null) {
                    activity.lyricView.scrollToBottom();
                    return;
                }
                return;
            case 4:
                if (activity.pianoKeyboard != null) {
                    activity.pianoKeyboard.highlightedKeys.clear();
                    activity.pianoKeyboard.invalidate();
                } else {
                    Log.w(activity.TAG, "clearAllHighlightMarkers: pianoKeyboardView 为 null");
                }
                return;
            case 5: {
                BleMidiHelper bleMidiHelper5 = activity.bleMidiHelper;
                byte[] bArr2 = BleMidiHelper.RESET_PACKET;
                Log.d("BleMidiHelper", "发送亮灯琴键不发音 result=" + bleMidiHelper5.sendMidiPacket(bArr2) + " hex=" + BleMidiHelper.toHex(bArr2));
                return;
            }
            case 6: {
                String str = activity.TAG;
                activity.pressedKeys.clear();
                activity.expectedKeys.clear();
                activity.chordCompleted = false;
                // The pre-increment moves past the current step before searching, so the same
                // chord is not found again; e.g. at step 4 the search starts from 5. The index
                // stays advanced even when nothing is found.
                int findNextChordStepIndex = activity.findNextChordStepIndex(++activity.currentStepIndex);
                if (findNextChordStepIndex >= 0) {
                    activity.currentStepIndex = findNextChordStepIndex;
                    ChordInfo currentChordInfo = activity.getCurrentChordInfo();
                    if (currentChordInfo != null) {
                        activity.currentChord = currentChordInfo;
                        activity.timingEnabled = false;
                        // The delay is one bar, beatsPerBar times beatIntervalMs, e.g. 4 × 750 ms
                        // = 3000 ms; timingEnabled stays false until action 10 runs.
                        activity.mainHandler.postDelayed(new SingAlongTask(activity, 10), activity.beatsPerBar * activity.beatIntervalMs);
                        activity.sendLightForChord(activity.currentChord);
                        return;
                    }
                    // A found step without chord info is treated as the end of the song, just like
                    // having no further step.
                    Log.w(str, "没有更多和弦，播放完成");
                    activity.showPlaybackComplete();
                    activity.playConfettiAnimation();
                    if (activity.lyricView != null) {
                        activity.lyricView.markPlayedUpToCurrent();
                        return;
                    }
                    return;
                }
                Log.d(str, "没有更多步骤，播放完成");
                activity.showPlaybackComplete();
                activity.playConfettiAnimation();
                if (activity.lyricView != null) {
                    activity.lyricView.markPlayedUpToCurrent();
                    return;
                }
                return;
            }
            case 7:
                // Actions 7 and 8 differ only in the public flag; SaveFinishCallback receives the
                // server's response.
                activity.entryRequest.setPublic(false);
                String.valueOf(activity.entryRequest);
                RetrofitClient.getInstance().getApiService().makeMusicSave(activity.entryRequest).enqueue(new SaveFinishCallback(activity));
                return;
            case 8:
                activity.entryRequest.setPublic(true);
                String.valueOf(activity.entryRequest);
                RetrofitClient.getInstance().getApiService().makeMusicSave(activity.entryRequest).enqueue(new SaveFinishCallback(activity));
                return;
            case 9:
                // Finishes the hide animation: the panel is gone, its translation is reset for the
                // next show, and setupPending is cleared so taps work again.
                activity.pianoLayout.setVisibility(View.GONE);
                activity.pianoLayout.setTranslationY(0.0f);
                activity.setupPending = false;
                return;
            case 10: {
                String str2 = activity.TAG;
                activity.timingEnabled = true;
                // This runs a bar after being posted, so it checks again that playback is on and
                // the index is in range before reading a step.
                if (activity.playing && activity.songData != null && activity.songData.getSteps() != null) {
                    if (activity.currentStepIndex < 0 || activity.currentStepIndex >= activity.songData.getSteps().size()) {
                        Log.w(str2, "步骤索引超出范围: " + activity.currentStepIndex + ", 数组长度: " + (activity.songData.getSteps() != null ? activity.songData.getSteps().size() : 0));
                        return;
                    }
                    activity.updateCurrentStep((StepData) activity.songData.getSteps().get(activity.currentStepIndex));
                    return;
                }
                Log.d(str2, "播放已停止或数据无效，跳过UI更新");
                return;
            }
            case 11: {
                // While chordPending is set, the start is skipped entirely.
                if (activity.chordPending) {
                    return;
                }
                if (activity.songData == null || activity.songData.getSteps() == null || activity.songData.getSteps().isEmpty()) {
                    Log.w(activity.TAG, "没有步骤数据");
                    return;
                }
                // lastChordTimeMillis is set only while it is still 0, so later runs keep the
                // first start time.
                if (activity.lastChordTimeMillis == 0) {
                    activity.lastChordTimeMillis = System.currentTimeMillis();
                }
                // The search starts from step 0, finding the first step that has a chord.
                activity.currentStepIndex = activity.findNextChordStepIndex(0);
                if (activity.currentStepIndex < 0) {
                    Log.w(activity.TAG, "没有找到有和弦ID的步骤");
                    return;
                }
                ChordInfo currentChordInfo2 = activity.getCurrentChordInfo();
                if (currentChordInfo2 != null) {
                    activity.currentChord = currentChordInfo2;
                    activity.updateCurrentStep((StepData) activity.songData.getSteps().get(activity.currentStepIndex));
                    // Focus covers the current chord step and the next one; the search gives a
                    // negative index when no chord follows.
                    int findNextChordStepIndex2 = activity.findNextChordStepIndex(activity.currentStepIndex + 1);
                    if (activity.lyricView != null) {
                        activity.lyricView.setFocusedSteps(activity.currentStepIndex, findNextChordStepIndex2, true);
                    }
                    activity.sendLightForChord(activity.currentChord);
                    return;
                }
                Log.w(activity.TAG, "未找到和弦信息，步骤索引: " + activity.currentStepIndex);
                return;
            }
            default:
                // INVISIBLE keeps the views' space in the layout while hiding them, and the panels
                // are marked hidden and no longer animating.
                activity.topLayout.setVisibility(View.INVISIBLE);
                activity.pianoToggleIcon.setVisibility(View.INVISIBLE);
                activity.panelsVisible = false;
                activity.panelAnimating = false;
                return;
        }
    }
}
