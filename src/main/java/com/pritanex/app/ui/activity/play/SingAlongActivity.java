/*
 * Runs a sing-along screen that shows the song's steps in a lyric view, plays its audio track and
 * waits for the player to press each chord on a Bluetooth MIDI piano or the on-screen keyboard.
 * onCreate parses the song JSON from the intent, derives beat timing, binds views, loads piano
 * samples into a SoundPool and calls startPlayback last. sendLightForChord fills expectedKeys,
 * sets chordPending and lights the keys. onKeyPressed collects matching keys until enough are
 * held, then drives the lyric animations, plays the stored chord actions through bleMidiHelper and
 * posts follow-up tasks. onPause saves the current chord step and onResume posts a task to return
 * to it, unless suppressResumeFlag skips one such pair.
 */
package com.pritanex.app.ui.activity.play;

import app.audio.ActionRunnable;
import app.audio.StatusPost;

import android.animation.ValueAnimator;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.play.callback.AnimationCallbacks;
import app.play.callback.BooleanResultCallback;
import app.play.callback.LightKeysBatchTask;
import app.play.callback.PlaybackCompletionListener;
import app.play.callback.ReportTypeCallback;
import app.play.callback.SingAlongClickListener;
import app.play.callback.SingAlongListener;
import app.play.callback.SingAlongTask;
import app.play.callback.SingAlongRunnable;
import app.play.callback.VideoPreparedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.pritanex.app.R;
import com.pritanex.app.bean.model.ChordInfo;
import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.bean.request.MusicRequest;
import com.pritanex.app.bean.request.SongDataRequest;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.widget.LyricDisplayView;
import com.pritanex.app.ui.widget.PianoKeyboardView;
import app.util.AppGlobals;
import com.google.gson.Gson;
import com.pritanex.app.ui.widget.BeatDotCountdown;

import app.main.BaseActivity;

import app.ble.BleMidiHelper;

import speed.SpeedDialogState;

import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.core.dispatch.SingAlongKeyListener;

import app.ui.lyric.LyricAnimatorEndListener;
import app.ui.lyric.LyricScrollUpdater;
import app.ui.lyric.LyricRangeAnimatorListener;

import org.greenrobot.eventbus.ThreadMode;

import app.util.StringUtils;

import app.util.AppPreferences;
import app.util.ChordLibrary;

/**
 * 跟唱页面
 * 用于显示歌词、钢琴按键，并播放音频
 */
public class SingAlongActivity extends BaseActivity {

    public final String TAG = "SingAlongActivity";

    // Views
    public BleMidiHelper bleMidiHelper;
    public Button saveButton;
    public LinearLayout backLayout;
    public TextView songTitleText;
    public LyricDisplayView lyricView;
    public ProgressBar progressBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView playPauseIcon;
    public ImageView pianoToggleIcon;

    public LinearLayout topLayout;
    public LinearLayout connectPianoLayout;
    public LinearLayout connectPianoLayout2;

    public LinearLayout closeLayout;

    public ImageView speedIcon;
    public ImageView collectIcon;
    public ImageView bottomCollectIcon;


    public ImageView gestureIcon;

    // Data
    public Handler mainHandler;
    /**
     * Created on the first startPlayback call, reused on later calls, and released and nulled in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Copied from songData after onCreate has replaced a missing or non-positive tempo with 120.
     */
    public int bpm;
    /**
     * Numerator of the song's meter string, 4 by default; a step's own positive meter overrides it
     * in onKeyPressed.
     */
    public int beatsPerBar;
    /**
     * Index into songData.getSteps(); startPlayback resets it to 0 and resendLightForStep moves it
     * to the step being relit.
     */
    public int currentStepIndex;
    /**
     * At most one is kept; onKeyPressed removes the previous one before posting a new one.
     */
    public StatusPost pendingBeatRunnable;
    /**
     * Whole milliseconds from 60000 / bpm, so 120 bpm gives 500 and 90 bpm gives 666.
     */
    public long beatIntervalMs; // 每拍的毫秒数
    public boolean playing = false;
    public SpeedDialogState speedDialogState;

    // Piano
    public PianoKeyboardView pianoKeyboard;
    // 钢琴音源管理
    public SoundPool soundPool;
    /**
     * Slot i holds the SoundPool sample id for raw resource m(i+1); a slot stays 0 when that
     * resource is not found.
     */
    public final int[] pianoSampleIds = new int[36]; // 钢琴音源的 sampleId
    // 钢琴高度配置：fixedPianoHeight > 0 时使用固定像素高度，否则按比例计算
    public final float pianoHeightRatio = 0.35f;


    /**
     * Negative, so onCreate takes the fraction-resource branch when sizing the keyboard.
     */
    public final int fixedPianoHeight = -1; // 不使用固定像素

    /**
     * Starts or restarts the song: marks it playing, resets the light queue and every
     * chord-matching field, hides any completion view, then starts the audio and posts
     * SingAlongTask selector 11 after 300 ms. Returns before changing anything when there are no
     * steps.
     */
    public final void startPlayback() {
        // With no steps nothing can be matched, so the icon and BLE state are left untouched.
        if (songData == null || songData.getSteps() == null || songData.getSteps().isEmpty()) {
            Log.w(TAG, "没有歌曲数据，无法播放");
            return;
        }
        // Makes onKeyPressed apply the first-chord timing rule to the next completed chord.
        firstChordPending = true;
        playing = true;
        playPauseIcon.setImageResource(android.R.drawable.ic_media_pause);

        // 在开始新歌前，清空上一首的灯控队列，避免残留指令影响
        bleMidiHelper.clearLightQueue("startNewSong");

        // A heartbeat followed by the helper's NOOP packet goes out before the new song's first
        // lights.
        bleMidiHelper.sendHeartbeat();
        Log.d("BleMidiHelper", "发送握手指令");
        bleMidiHelper.sendMidiPacket(BleMidiHelper.NOOP_PACKET);
        // 重置 pending 状态，等待首个有效和弦
        chordPending = false;
        // Clearing both flags and both key sets means stray key events are ignored until
        // sendLightForChord arms the next chord.
        chordCompleted = false;
        pressedKeys.clear();
        expectedKeys.clear();
        chordActions = null;
        currentStepIndex = 0;

        // 隐藏之前的完成界面
        if (lyricView != null) {
            // Clears the finished state left by showPlaybackComplete when the song is replayed.
            lyricView.setPlaybackComplete(false);
            View completeView = lyricView.completePlayView;
            if (completeView != null) {
                completeView.setVisibility(View.GONE);
                lyricView.updateFooterHeight();
                lyricView.requestLayout();
                lyricView.invalidate();
            }
        }

        // 开始播放音频
        String audioUrl = songData.getAudioUrl();
        // A missing or empty URL skips audio entirely; the rest of the flow still runs.
        if (audioUrl != null && !audioUrl.isEmpty()) {
            // First call builds and prepares a player asynchronously; later calls only resume the
            // existing one.
            if (mediaPlayer == null) {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(songData.getAudioUrl());
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, 0));
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                } catch (IOException e) {
                    Log.e(TAG, "初始化音频播放器失败", e);
                    // Releasing and nulling here makes the next startPlayback try to build a fresh
                    // player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else {
                mediaPlayer.start();
            }
        }

        // 延迟300ms后继续
        mainHandler.postDelayed(new SingAlongTask(this, 11), 300);

    }

    /**
     * Ends the run: stops playback state, pauses the audio, sends a heartbeat, resets chord
     * matching, then shows the completion view at the bottom of the lyric view, inflating it on
     * first use. Its buttons get SingAlongClickListener selectors 8, 9 and 10, and SingAlongTask
     * selector 3 is posted to the lyric view's queue.
     */
    public final void showPlaybackComplete() {
        // 设置播放状态为未播放
        playing = false;
        // The play icon is shown so the control reads as stopped.
        playPauseIcon.setImageResource(android.R.drawable.ic_media_play);

        // 暂停音频
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        // onDestroy also calls this method, so the helper is null-checked here.
        if (bleMidiHelper != null) {
            bleMidiHelper.sendHeartbeat();
        }

        // 重置 pending 和弦状态，暂停灯控触发
        chordPending = false;
        // With chordPending false, onKeyPressed returns at its first check until a new chord is
        // armed.
        chordCompleted = false;
        pressedKeys.clear();
        expectedKeys.clear();
        chordActions = null;
        // 更新 LyricDisplayView 状态为完成播放
        if (lyricView != null) {
            lyricView.setPlaybackComplete(true);
        }
        // 完成播放界面显示在 LyricDisplayView 底部
        if (lyricView == null) return;
        View completeView = lyricView.completePlayView;
        // An existing view is only shown again; inflation happens once per lyric view.
        if (completeView != null) {
            completeView.setVisibility(View.VISIBLE);
            lyricView.requestLayout();
            lyricView.invalidate();
        } else {
            // 如果还没有创建，在 LyricDisplayView 底部创建并显示
            lyricView.completePlayView = LayoutInflater.from(lyricView.getContext())
                    .inflate(R.layout.layout_complete_play, lyricView, false);
            lyricView.addView(lyricView.completePlayView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
            // Measured at the lyric view's exact width with an unspecified height before
            // updateFooterHeight runs on it.
            lyricView.completePlayView.measure(
                    View.MeasureSpec.makeMeasureSpec(lyricView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lyricView.completePlayView.setVisibility(View.VISIBLE);
            lyricView.updateFooterHeight();
            lyricView.requestLayout();
            lyricView.invalidate();
        }


        // 获取按钮引用并设置点击事件
        completeView = lyricView.getCompletePlayView();
        // Re-read through the getter so both the existing and the newly inflated view get their
        // buttons wired.
        if (completeView != null) {
            // 重新播放按钮（重置）
            View llReset = completeView.findViewById(R.id.llReset);
            // 收藏按钮
            View llCollect = completeView.findViewById(R.id.llCollect);
            // Stored in the field so onMessageEvent codes 1011 and 1012 can update this icon
            // later.
            collectIcon = completeView.findViewById(R.id.iv_collect);
            // The favourite state is shown only for songs with a sheet id; others hide the icon.
            if (music != null) {
                if (StringUtils.isNotEmpty(music.getMusicSheetId())) {
                    collectIcon.setSelected(music.isCollected());
                } else {
                    collectIcon.setVisibility(View.GONE);
                }
            }

            View llFeedback = completeView.findViewById(R.id.llFeedback);

            // Same view id as collectIcon, so this looks up the same icon again.
            ImageView ivCollect = completeView.findViewById(R.id.iv_collect);
            // 设置按钮点击事件
            if (llReset != null) {
                llReset.setOnClickListener(new SingAlongClickListener(this, 8));
            }
            if (llCollect != null) {
                llCollect.setOnClickListener(new SingAlongClickListener(this, 9));
            }
            if (llFeedback != null) {
                llFeedback.setOnClickListener(new SingAlongClickListener(this, 10));
            }
            if (ivCollect != null) {
                if (music != null) {
                    ivCollect.setSelected(music.isCollected());
                    // Without a sheet id the whole favourite button is hidden, not just its icon.
                    if (StringUtils.isEmpty(music.getMusicSheetId())) {
                        llCollect.setVisibility(View.GONE);
                    }
                }

            }

        }

        // 完成动画：使用轻微延迟触发
        lyricView.post(new SingAlongTask(this, 3));

    }

    // Data
    public SongData songData;
    public SongDataRequest entryRequest;


    // 和弦匹配：期望按键集合、按下按键集合

    public final HashSet<Byte> expectedKeys = new HashSet<>();
    /**
     * Keys pressed since the current chord was armed; cleared together with expectedKeys.
     */
    public final HashSet<Byte> pressedKeys = new HashSet<>();


    // 保存当前和弦的琶音信息
    public int[][] chordActions = null;
    /**
     * Holds the actions last sent to playChord after chordActions itself is nulled.
     */
    public int[][] lastChordActions = null;

    // 练习模式：必须按下的钢琴键数量
    //1单手模式 3双手
    public int requiredKeyCount = 1;

    // 灯控队列管理
    public final ArrayList<com.pritanex.app.bean.response.ReportTypeResponse> reportTypes = new ArrayList<>();

    //历史保存与恢复
    public int savedStepIndex = -1;      // 切屏时记录的当前进度
    /**
     * Set by onPause, consumed once by onResume.
     */
    public boolean hasSavedStep = false; // 是否需要在恢复时跳转


    // 顶部与钢琴区显示控制
    public boolean panelsVisible = true; // 当前是否显示顶部/钢琴区
    /**
     * Guards dispatchTouchEvent from starting a second slide while one is running.
     */
    public boolean panelAnimating = false; // 动画进行中，避免重复触发

    /**
     * The song entry passed in the intent extra "song"; may be null, and each use checks it.
     */
    public MusicResponse.Music music;

    // 单个和弦最多使用的按键数
    private static final int MAX_CHORD_MIDI_NOTES = 7;
    // 是否等待首个和弦
    public boolean firstChordPending;
    // 和弦提交时间
    public long lastChordTimeMillis;

    /**
     * Read only by onKeyPressed, where it gates the timing check for every chord after the first.
     */
    public boolean timingEnabled;

    /**
     * Handles one key press: ignores it unless a chord is armed, the key is expected and not yet
     * counted. Once enough expected keys are held it runs the timing check, lyric highlight and
     * scroll animations, marks the chord done, sends its actions to the piano and posts
     * SingAlongTask selectors 4 and 6.
     */
    public final void onKeyPressed(byte midiNote) {
        // Nothing is armed before sendLightForChord or after completion, so presses in those
        // windows are dropped.
        if (!chordPending || chordCompleted) {
            return;
        }

        // Boxed to Byte because the sets hold Byte; MIDI notes up to 127 fit without change.
        Byte key = midiNote;
        if (!expectedKeys.contains(key)) {
            return;
        }
        // A repeated press of the same key does not count twice toward requiredKeyCount.
        if (pressedKeys.contains(key)) {
            return;
        }
        pressedKeys.add(midiNote);
        // Always true here because of the first check; completion is tested on each newly counted
        // key.
        if (chordPending && !chordCompleted) {


            // With requiredKeyCount 1 and expected {48}, pressing 48 gives 1 >= 1 and completes.
            // With 3 and {48,52,55}, 48 and 52 give 2 and wait for 55. Empty expectedKeys never
            // completes.
            boolean chordComplete = !expectedKeys.isEmpty() && (requiredKeyCount <= 0
                    ? pressedKeys.containsAll(expectedKeys) // 未限定数量时需全部按下
                    : countMatchedKeys() >= requiredKeyCount); // 按下数量达到要求即可

            Log.d("test", "【检查按键】全部按下: " + chordComplete);

            if (chordComplete) {

                long currentTime = System.currentTimeMillis();
                long timeDiff = currentTime - lastChordTimeMillis;
                // The index is copied before later tasks can move currentStepIndex.
                int stepIndexSnapshot = currentStepIndex;
                // 播放动画（首个和弦在1000ms内完成时触发，其后在期望间隔后1000ms内完成时触发）
                if (firstChordPending) {
                    // 仅当用户在约1000ms内完成按和弦时播放
                    if (timeDiff < 1000) {
                        // For the first chord, timeDiff runs from lastChordTimeMillis, which
                        // resendLightForStep sets when the chord is lit; pressing within 1000 ms
                        // of that plays the step's Lottie animation.
                        if (lyricView != null) {
                            lyricView.loadLottieAnimation(stepIndexSnapshot);
                        }
                    }
                    // Cleared even when the animation did not play, so later chords use the
                    // interval rule.
                    firstChordPending = false;
                } else {
                    // 每小节拍数
                    int beatsPerMeasure = beatsPerBar;
                    // A step's positive meter wins over beatsPerBar; an out-of-range index keeps
                    // the song default.
                    if (songData != null && songData.getSteps() != null
                            && currentStepIndex >= 0 && currentStepIndex < songData.getSteps().size()) {
                        StepData currentStep = songData.getSteps().get(currentStepIndex);
                        if (currentStep != null && currentStep.getMeter() > 0) {
                            beatsPerMeasure = currentStep.getMeter();
                        }
                    }

                    if (timingEnabled) {
                        // 计算偏差：实际间隔 - 期望间隔
                        long expectedInterval = beatIntervalMs * beatsPerMeasure;
                        // With beatIntervalMs 500 and meter 4 the expected gap is 2000 ms; a gap
                        // of 2300 gives deviation 300 and plays the animation, while 1900 gives
                        // -100 and does not.
                        long deviation = timeDiff - expectedInterval;
                        // 判断是否在0-1000ms的偏差范围内（即在期望间隔后0-1000ms内按下）
                        if (deviation > 0 && deviation < 1000) {
                            if (lyricView != null) {
                                lyricView.loadLottieAnimation(stepIndexSnapshot);
                            }
                        }
                    }
                }
                // 更新上一个和弦的按下时间
                lastChordTimeMillis = System.currentTimeMillis();

                // 播放歌词高亮动画
                if (lyricView != null && songData != null && songData.getSteps() != null &&
                        currentStepIndex >= 0 && currentStepIndex < songData.getSteps().size()) {
                    // The focused range runs from this chord to the next chord step, or -1 from
                    // findNextChordStepIndex when none follows.
                    int chordIdx = currentStepIndex;

                    // 下一和弦索引（用于渐变终点）
                    int nextIdx = findNextChordStepIndex(chordIdx + 1);


                    lyricView.setFocusedSteps(chordIdx, nextIdx, true);

                    // 引导框缩小与小红点消失动画
                    if (lyricView.focusedEndIndex >= 0) {
                        // A non-positive count is recomputed once before deciding whether to run
                        // the beat-dot animation.
                        if (lyricView.beatCount <= 0) {
                            lyricView.updateBeatCount();
                        }
                        if (lyricView.beatCount > 0) {
                            // The previous countdown is cancelled so two countdowns never run on
                            // the same dots.
                            lyricView.cancelPendingCallback();
                            lyricView.defaultBeatCount = lyricView.beatCount;
                            lyricView.invalidate();
                            int chordStep = lyricView.focusedStepIndex;
                            int meter = lyricView.getStepMeter(chordStep >= 0 && chordStep < lyricView.steps.size()
                                    ? lyricView.steps.get(lyricView.focusedStepIndex) : null);
                            long beatInterval = lyricView.beatInterval;
                            // One measure of the focused step: meter 4 at 500 ms gives 2000 ms; a
                            // zero product falls back to 2000 ms.
                            long dotsDuration = meter * beatInterval;
                            if (dotsDuration <= 0L) {
                                dotsDuration = 2000L;
                            }
                            int guideStep = lyricView.focusedEndIndex;
                            // The guide frame lasts one beat longer than the dots, so 500 + 2000 =
                            // 2500 ms.
                            long guideDuration = beatInterval + dotsDuration;
                            if (guideStep >= 0) {
                                ValueAnimator guideAnimator = lyricView.fadeAnimator;
                                if (guideAnimator != null) {
                                    guideAnimator.cancel();
                                    // The running animator is cancelled and its fields reset to
                                    // full alpha and scale 2 before it restarts from the start.
                                    lyricView.lastPlayedIndex = guideStep;
                                    lyricView.highlightAlpha = 255;
                                    lyricView.scaleFactor = 2.0F;
                                    // At least 1 ms, so a zero beat interval still gives a valid
                                    // duration.
                                    lyricView.fadeAnimator.setDuration(Math.max(1L, guideDuration));
                                    Log.d("LyricDisplayView", "【动画时长】白色引导框缩小动画时长 = "
                                            + lyricView.fadeAnimator.getDuration() + "ms, chordStepIndex=" + guideStep
                                            + ", 传入durationMs=" + guideDuration);
                                    lyricView.fadeAnimator.start();
                                }
                            }
                            // Splits the dot time evenly: 2000 ms over 4 dots is 500 ms each. When
                            // dotsDuration is smaller than the count, integer division gives 0 and
                            // 500 ms is kept.
                            int dotCount = lyricView.beatCount;
                            long dotInterval = 500L;
                            long perDot;
                            if (dotCount > 0) {
                                perDot = dotsDuration / dotCount;
                            } else {
                                perDot = 500L;
                            }
                            if (perDot > 0L) {
                                dotInterval = perDot;
                            }
                            Log.d("LyricDisplayView", "【动画时长】小红点消失动画总时长 = " + dotsDuration
                                    + "ms, 点数=" + lyricView.beatCount + ", 单个点间隔=" + dotInterval
                                    + "ms, beatInterval=" + lyricView.beatInterval + ", meter=" + meter);
                            // The new countdown is stored before posting so the next completion
                            // can cancel it.
                            lyricView.pendingCallback = new BeatDotCountdown(1, dotInterval, lyricView);
                            lyricView.mainHandler.post(lyricView.pendingCallback);
                        }
                    }

                    // 唱词文字渐变与歌词滚动
                    SparseIntArray nonChordOrder = lyricView.stepChordMap;
                    // These two names alias the view's own collections, which are cleared and
                    // refilled below.
                    ArrayList<Integer> nonChordSteps = lyricView.visitedSteps;
                    if (lyricView.steps != null && lyricView.focusedStepIndex >= 0
                            && lyricView.focusedEndIndex >= 0) {
                        // Steps strictly between the two chords: chords at 3 and 7 give 4..6,
                        // while adjacent chords 3 and 4 give 4..3, an empty range.
                        int rangeStart = lyricView.focusedStepIndex + 1;
                        int rangeEnd = lyricView.focusedEndIndex - 1;
                        lyricView.resetHighlight(false);
                        lyricView.fadeActive = true;
                        lyricView.highlightLevel = 1.0F;
                        lyricView.fadeLine = -1;
                        lyricView.fadeOffset = 0.0F;
                        // An empty range stores -1 in both highlight fields instead of an inverted
                        // range.
                        if (rangeStart <= rangeEnd) {
                            lyricView.highlightedLine = rangeStart;
                            lyricView.highlightedStep = rangeEnd;
                        } else {
                            lyricView.highlightedLine = -1;
                            lyricView.highlightedStep = -1;
                        }
                        // Used only in the scroll log message.
                        int currentLineIndex = lyricView.lineIndexOfStep(lyricView.focusedStepIndex);

                        // 判断当前和弦是否为本行最后一个和弦
                        boolean isLastChordInLine = false;
                        int chordStep = lyricView.focusedStepIndex;
                        if (chordStep >= 0 && lyricView.steps != null
                                && lyricView.lineGroups != null && !lyricView.lineGroups.isEmpty()) {
                            int lineIndex = lyricView.lineIndexOfStep(chordStep);
                            if (lineIndex >= 0) {
                                int lineStart = 0;
                                for (int i = 0; i < lineIndex; i++) {
                                    lineStart += lyricView.lineGroups.get(i).size();
                                }
                                int lineEnd = lineStart + lyricView.lineGroups.get(lineIndex).size() - 1;
                                isLastChordInLine = true;
                                // Any later step in the same line with a chord id means this chord
                                // is not the line's last.
                                for (int i = chordStep + 1; i <= lineEnd && i < lyricView.steps.size(); i++) {
                                    StepData step = lyricView.steps.get(i);
                                    if (step != null && step.getChordId() != null) {
                                        isLastChordInLine = false;
                                        break;
                                    }
                                }
                            }
                        }

                        int nextChordStep = lyricView.focusedEndIndex;
                        // The view scrolls to the next chord's line only when the last chord of
                        // the current line is completed.
                        if (nextChordStep >= 0 && isLastChordInLine) {
                            int targetLineIndex = lyricView.lineIndexOfStep(nextChordStep);
                            if (targetLineIndex >= 0 && targetLineIndex < lyricView.lineGroups.size()) {
                                int stepForMeter = lyricView.focusedStepIndex;
                                long meterDuration = lyricView.getStepMeter(stepForMeter >= 0 && stepForMeter < lyricView.steps.size()
                                        ? lyricView.steps.get(lyricView.focusedStepIndex) : null) * lyricView.beatInterval;
                                // Falls back to 300 ms when the step has no meter or the beat
                                // interval is zero.
                                long scrollDuration = meterDuration <= 0L ? 300L : meterDuration;
                                Log.d("LyricDisplayView", "【歌词滚动触发】当前行最后一个和弦按下，开始滚动到下一行。 currentChordStepIndex="
                                        + lyricView.focusedStepIndex + ", nextChordStepIndex=" + lyricView.focusedEndIndex
                                        + ", currentLineIndex=" + currentLineIndex + ", targetLineIndex="
                                        + targetLineIndex + ", scrollDuration=" + scrollDuration + "ms");
                                lyricView.scrollToLine(targetLineIndex);
                            } else {
                                Log.d("LyricDisplayView", "【歌词滚动未触发】targetLineIndex 无效。 nextChordStepIndex="
                                        + lyricView.focusedEndIndex + ", 计算得到 targetLineIndex=" + targetLineIndex);
                            }
                        } else {
                            Log.d("LyricDisplayView", "【歌词滚动未触发】当前和弦不是本行最后一个和弦，或没有下一和弦。 currentChordStepIndex="
                                    + lyricView.focusedStepIndex + ", nextChordStepIndex=" + lyricView.focusedEndIndex
                                    + ", isLastChordInLine=" + isLastChordInLine);
                        }
                        int completedStep = lyricView.focusedStepIndex;
                        // The completed chord is recorded as highlighted only when its index is
                        // inside the step list.
                        if (completedStep >= 0 && completedStep < lyricView.steps.size()) {
                            lyricView.highlightedSteps.add(lyricView.focusedStepIndex);
                        }
                        lyricView.invalidate();
                        // Adjacent chords leave no lyric to sweep, so only a one-measure timer
                        // runs, 2000 ms when the product is zero, with listener selector 2.
                        if (rangeStart > rangeEnd) {
                            // 两个和弦之间没有其他步骤
                            int stepForMeter = lyricView.focusedStepIndex;
                            int meter = lyricView.getStepMeter(stepForMeter >= 0 && stepForMeter < lyricView.steps.size()
                                    ? lyricView.steps.get(lyricView.focusedStepIndex) : null);
                            long meterDuration = lyricView.beatInterval * meter;
                            long duration = meterDuration <= 0L ? 2000L : meterDuration;
                            lyricView.startAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            lyricView.startAnimator.setDuration(duration);
                            lyricView.startAnimator.addListener(new LyricAnimatorEndListener(lyricView, 2));
                            lyricView.startAnimator.start();
                        } else {
                            // 收集两个和弦之间有歌词但没有和弦的步骤
                            nonChordSteps.clear();
                            // Collects steps that have non-blank lyric text and no chord: range
                            // 4..6 where step 5 is blank gives list [4, 6] and order map {4:0,
                            // 6:1}.
                            nonChordOrder.clear();
                            for (int i = rangeStart; i <= rangeEnd && i < lyricView.steps.size(); i++) {
                                StepData step = lyricView.steps.get(i);
                                if (step != null) {
                                    String lyric = step.getLyric();
                                    boolean hasLyric = lyric != null && !lyric.trim().isEmpty();
                                    boolean hasChord = step.getChordId() != null;
                                    if (hasLyric && !hasChord) {
                                        int order = nonChordSteps.size();
                                        nonChordSteps.add(Integer.valueOf(i));
                                        nonChordOrder.put(i, order);
                                    }
                                }
                            }
                            int nonChordCount = nonChordSteps.size();
                            // A range with no such step gets the same one-measure timer, with
                            // listener selector 3.
                            if (nonChordCount <= 0) {
                                int stepForMeter = lyricView.focusedStepIndex;
                                int meter = lyricView.getStepMeter(stepForMeter >= 0 && stepForMeter < lyricView.steps.size()
                                        ? lyricView.steps.get(lyricView.focusedStepIndex) : null);
                                long meterDuration = lyricView.beatInterval * meter;
                                long duration = meterDuration <= 0L ? 2000L : meterDuration;
                                lyricView.startAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                lyricView.startAnimator.setDuration(duration);
                                lyricView.startAnimator.addListener(new LyricAnimatorEndListener(lyricView, 3));
                                lyricView.startAnimator.start();
                            } else {
                                int stepForMeter = lyricView.focusedStepIndex;
                                int meter = lyricView.getStepMeter(stepForMeter >= 0 && stepForMeter < lyricView.steps.size()
                                        ? lyricView.steps.get(lyricView.focusedStepIndex) : null);
                                // No 2000 ms fallback on this path; the Math.max below keeps the
                                // duration at least 1 ms.
                                long duration = lyricView.beatInterval * meter;
                                Log.d("LyricDisplayView", "【动画时长】非和弦文字变红动画时长 = " + duration
                                        + "ms, beatInterval=" + lyricView.beatInterval + ", meter=" + meter
                                        + ", nonChordCount=" + nonChordCount);
                                // Animates a float from 0 to the number of collected steps at a
                                // constant rate over one measure.
                                lyricView.endAnimator = ValueAnimator.ofFloat(0.0F, nonChordCount);
                                lyricView.endAnimator.setDuration(Math.max(1L, duration));
                                lyricView.endAnimator.setInterpolator(new LinearInterpolator());
                                lyricView.endAnimator.addUpdateListener(new LyricScrollUpdater(lyricView, nonChordCount));
                                lyricView.endAnimator.addListener(new LyricRangeAnimatorListener(lyricView, rangeStart, rangeEnd));
                                lyricView.endAnimator.start();
                            }
                        }
                    }
                }

                // 更新当前和弦完成标志，然后延迟切换
                chordCompleted = true;
                // Both flags change before any task is posted, so further presses return at the
                // top until the next chord is armed.
                chordPending = false;
                // SingAlongTask selector 6 is posted later with the same 100 ms delay, so this
                // selector 4 task runs first.
                mainHandler.postDelayed(new SingAlongTask(this, 4), 100);

                int[][] actions = chordActions;
                // Chords with no actions skip playback and the extra beat task.
                if (actions != null && actions.length > 0) {
                    // 判断是否为多音琶音
                    boolean multiNote;
                    // Two or more actions are needed. A first action longer than 3 counts as
                    // multi-note; otherwise both first and second need a third value and the first
                    // must be greater, e.g. 5 over 3.
                    if (actions.length < 2) {
                        multiNote = false;
                    } else {
                        int[] firstAction = actions[0];
                        if (firstAction != null && firstAction.length > 3) {
                            multiNote = true;
                        } else if (firstAction != null && firstAction.length > 2) {
                            int[] secondAction = actions[1];
                            multiNote = secondAction != null && secondAction.length > 2 && firstAction[2] > secondAction[2];
                        } else {
                            multiNote = false;
                        }
                    }
                    // Kept in lastChordActions so the played actions survive the nulling below.
                    lastChordActions = chordActions;
                    bleMidiHelper.playChord(lastChordActions, multiNote, beatIntervalMs);

                    int beatsPerMeasure = beatsPerBar;
                    if (songData != null && songData.getSteps() != null
                            && currentStepIndex >= 0 && currentStepIndex < songData.getSteps().size()) {
                        StepData currentStep = songData.getSteps().get(currentStepIndex);
                        if (currentStep != null && currentStep.getMeter() > 0) {
                            beatsPerMeasure = currentStep.getMeter();
                        }
                    }
                    // Only measures of exactly 4 beats schedule a StatusPost, two beats after
                    // completion: 500 ms beats give 1000 ms.
                    if (beatsPerMeasure == 4) {
                        // 清空之前的任务（如果有）
                        if (pendingBeatRunnable != null && mainHandler != null) {
                            mainHandler.removeCallbacks(pendingBeatRunnable);
                        }
                        pendingBeatRunnable = new StatusPost(this, 1, multiNote);
                        mainHandler.postDelayed(pendingBeatRunnable, (int) (beatIntervalMs * 2));
                    }
                    // Nulled so a chord's actions are sent once; sendLightForChord sets them again
                    // for the next chord.
                    chordActions = null;
                }

                // 延迟后为下一个和弦做准备
                mainHandler.postDelayed(new SingAlongTask(this, 6), 100);
            }

        }

    }

    /**
     * 统计已匹配按键数
     *
     * @return 已按下的期望按键数量
     */
    private int countMatchedKeys() {
        // Counts expected keys that are also pressed; pressedKeys only receives expected keys, so
        // this equals its size.
        int matched = 0;
        for (Byte key : expectedKeys) {
            if (pressedKeys.contains(key)) {
                matched++;
            }
        }
        return matched;
    }

    /**
     * Formats each byte as two upper-case hex digits after masking to 0..255, so {0xF0, 0x03}
     * prints as "0xF0 0x03".
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("0x%02X ", b & 0xFF));
        return sb.toString().trim();
    }

    public boolean setupPending = false;

    /**
     * Builds the screen in order: song data, views, lyric timing, step times, click listeners,
     * handler and BLE helper, sound samples, keyboard size, then startPlayback, which needs the
     * handler, helper and icons already set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_sing_along);


        // 获取传递的数据
        if (getIntent() != null) {
            music = (MusicResponse.Music) getIntent().getSerializableExtra("song");
            String songJson = getIntent().getStringExtra("songJson");
            // Without a JSON string songData stays null, and later steps that need it are skipped.
            if (StringUtils.isNotEmpty(songJson)) {
                try {
                    Gson gson = new Gson();
                    // Any exception from parsing or the lines after it leaves songData null rather
                    // than half set up.
                    songData = gson.fromJson(songJson, SongData.class);
                    if (music != null && StringUtils.isNotEmpty(music.getMusicSheetId())) {
                        // The sheet id from the intent's song overrides the one in the JSON.
                        songData.setMusicSheetId(music.getMusicSheetId());
                    }
                    entryRequest = songData.getEntry();
                    Log.d(TAG, "成功解析歌曲数据: " + (songData != null ? songData.getSongTitle() : "null"));
                } catch (Exception e) {
                    Log.e(TAG, "解析歌曲数据失败", e);
                    // 解析失败时清空歌曲数据
                    songData = null;
                }
            }
        }

        rootLayout = findViewById(R.id.root_layout);
        saveButton = findViewById(R.id.btn_save);
        backLayout = findViewById(R.id.layout_back);
        songTitleText = findViewById(R.id.tvSongTitle);
        lyricView = findViewById(R.id.lyricDisplayView);
        progressBar = findViewById(R.id.progressBar);
        currentTimeText = findViewById(R.id.tvCurrentTime);
        totalTimeText = findViewById(R.id.tvTotalTime);
        playPauseIcon = findViewById(R.id.ivPlayPause);
        pianoToggleIcon = findViewById(R.id.iv_piano_show);

        confettiView = findViewById(R.id.sahua_view);
        speedIcon = findViewById(R.id.iv_speed);
        gestureIcon = findViewById(R.id.iv_gesture);
        bottomCollectIcon = findViewById(R.id.iv_collect2);

        pianoLayout = findViewById(R.id.layout_piano);
        topLayout = findViewById(R.id.top_layout);

        pianoKeyboard = findViewById(R.id.pianoKeyboard);
        closeLayout = findViewById(R.id.layout_close);
        connectPianoLayout = findViewById(R.id.llConnectPiano);
        connectPianoLayout2 = findViewById(R.id.llConnectPiano2);


        if (songData != null) {
            songTitleText.setText(songData.getSongTitle());
            // Forcing 120 here keeps every later 60000 / bpm division away from zero or negative
            // tempos.
            if (songData.getBpm() <= 0) {
                songData.setBpm(120); // 缺少速度时按 120
            }
            // beatIntervalMs is then 60000 / bpm in whole ms.
            bpm = songData.getBpm();

            lyricView.setFooterInfoText("制谱人:" + (StringUtils.isNotEmpty(songData.getName()) ? songData.getName() : ""));
            // 设置歌词数据
            lyricView.setSteps(songData.getSteps());

            // 计算每拍毫秒数
            beatIntervalMs = 60000 / songData.getBpm();

            // 计算每小节拍数（从meter字段解析，如"4/4"）
            beatsPerBar = 4; // 默认4/4拍
            if (lyricView != null && songData.getBpm() > 0) {
                String meter = songData.getMeter();
                if (meter != null && !meter.isEmpty()) {
                    try {
                        // "3/4" gives 3; text such as "/4" or "x/4" fails to parse and falls back
                        // to 4.
                        String[] parts = meter.split("/");
                        if (parts.length > 0) {
                            beatsPerBar = Integer.parseInt(parts[0]);
                        }
                    } catch (Exception e) {
                        beatsPerBar = 4;
                    }
                }

                // 设置歌词视图的节拍信息
                int viewBpm = songData.getBpm();
                // Double division then truncation: 90 bpm gives 666 ms for the view.
                if (viewBpm <= 0) {
                    viewBpm = 120;
                }
                lyricView.bpm = viewBpm;
                // A non-positive numerator becomes 4 for the view's default meter.
                lyricView.defaultMeter = beatsPerBar > 0 ? beatsPerBar : 4;
                lyricView.beatInterval = (long) (60000.0 / viewBpm);


            }
            // 设置初始步骤索引到第一个步骤
            if (songData.getSteps() != null && !songData.getSteps().isEmpty()) {
                // Starts the view's current step at index 0.
                lyricView.setCurrentStepIndex(INITIAL_INDEX);
            }

            // 设置一拍毫秒数
            lyricView.setBeatInterval(beatIntervalMs);

            // A second SingAlongListener wrapping this activity is set on the BLE helper below.
            lyricView.setOnChordStepClickListener(new SingAlongListener(this));


        }



        // 为每个步骤生成开始时间与时长
        if (songData != null && songData.getSteps() != null) {
            // Each step gets one fixed slot of 60000 / bpm / beatsPerBar: 120 bpm and 4 beats give
            // 500 / 4 = 125 ms, so steps start at 0, 125, 250 and so on.
            long singleBeatDurationMs = 60000L / songData.getBpm() / beatsPerBar;
            long currentTimeMs = 0;
            for (StepData step : songData.getSteps()) {

                step.setStartTime(currentTimeMs);
                step.setDuration(singleBeatDurationMs);
                currentTimeMs += singleBeatDurationMs;
            }
            if (!songData.getSteps().isEmpty()) {
                // 初始化 ProgressBar
                StepData lastStep = songData.getSteps().get(songData.getSteps().size() - 1);
                // The progress bar's maximum is the last step's end time in ms.
                progressBar.setMax((int) lastStep.getEndTime());
                // 显示总时长
                totalTimeText.setText(String.format("%d:%02d", (lastStep.getEndTime() / 1000) / 60, (lastStep.getEndTime() / 1000) % 60));
            }

        }
        // Each clickable control gets its own SingAlongClickListener selector, 0 to 7 plus 11.
        connectPianoLayout2.setOnClickListener(new SingAlongClickListener(this, 11));
        connectPianoLayout.setOnClickListener(new SingAlongClickListener(this, 0));
        saveButton.setOnClickListener(new SingAlongClickListener(this, 1));
        pianoToggleIcon.setOnClickListener(new SingAlongClickListener(this, 2));
        backLayout.setOnClickListener(new SingAlongClickListener(this, 3));
        closeLayout.setOnClickListener(new SingAlongClickListener(this, 4));
        speedIcon.setOnClickListener(new SingAlongClickListener(this, 5));

        gestureIcon.setOnClickListener(new SingAlongClickListener(this, 6));
        bottomCollectIcon.setOnClickListener(new SingAlongClickListener(this, 7));
        // Must exist before startPlayback, onResume and any lights are sent, since they post
        // through it.
        mainHandler = new Handler(Looper.getMainLooper());
        // 蓝牙 MIDI 输入
        bleMidiHelper = BleMidiHelper.getInstance(activeInstance);
        // The helper is shared; onDestroy drops this listener only if it still points at this
        // activity.
        bleMidiHelper.singAlongListener = new SingAlongListener(this);

        if (music != null) {
            if (StringUtils.isNotEmpty(music.getMusicSheetId())) {
                bottomCollectIcon.setSelected(music.isCollected());
            } else {
                bottomCollectIcon.setVisibility(View.GONE);
            }
            // The save button shows only for entries whose isMake() is true.
            if (music != null && !music.isMake()) {
                saveButton.setVisibility(View.GONE);
            } else {
                saveButton.setVisibility(View.VISIBLE);
            }
        }


        // Fetches the "report_type" dictionary asynchronously; ReportTypeCallback gets the reply.
        RetrofitClient.getInstance().getApiService().getDictType("report_type")
                .enqueue(new ReportTypeCallback(this));

        // 初始化 SoundPool（钢琴音源）
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Up to 10 samples can sound at once.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(10) // 同时最多播放10个音频
                .build();

        if (soundPool == null) {
            Log.e(TAG, "soundPool 为 null，无法加载音频");
        } else {
            Log.d(TAG, "开始加载钢琴音频文件");

            // 加载 m1-m37 音频文件
            for (int i = 1; i <= 37; i++) {
                try {
                    String audioName = "m" + i;
                    // Resources are looked up by name, so m1..m37 must exist as raw resources; a
                    // missing one returns 0 and is logged.
                    int resourceId = getResources().getIdentifier(
                            audioName,
                            "raw",
                            getPackageName()
                    );

                    if (resourceId != 0) {
                        int sampleId = soundPool.load(activeInstance, resourceId, 1);
                        // 将 sampleId 存入数组，m1 对应索引 0
                        int index = i - 1;
                        // The array has 36 slots, so m37 passes loading but fails this check and
                        // is not stored.
                        if (index < pianoSampleIds.length) {
                            pianoSampleIds[index] = sampleId;
                        }
                    } else {
                        Log.w(TAG, "未找到音频资源: " + audioName);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "加载音频 m" + i + " 失败", e);
                }
            }

            Log.d(TAG, "钢琴音频文件加载完成");
        }

        // 初始化钢琴键盘监听器
        if (pianoKeyboard == null) {
            Log.e(TAG, "pianoKeyboardView 为 null!");
        } else {
            Log.d(TAG, "初始化钢琴键盘");
            if (pianoKeyboard != null) {
                pianoKeyboard.setBlackKeyHeightRatio(0.45f); // 黑键高度为白键的 45%
                if (pianoKeyboard != null) {
                    // SingAlongKeyListener selector 5 wraps this activity for on-screen key
                    // presses.
                    pianoKeyboard.setOnKeyPressListener(new SingAlongKeyListener(5, this));
                }

                Log.d(TAG, "钢琴键盘监听器设置完成");
            }
        }

        if (pianoKeyboard != null) {
            int pianoHeightPx;
            // Height comes from the fixed pixel value when positive, else the fraction resource,
            // else 35% of the base.
            if (fixedPianoHeight > 0) {
                pianoHeightPx = fixedPianoHeight;
            } else if (pianoHeightRatio > 0) {
                // 根据屏幕宽度和比例计算高度
                int screenWidthPx = AppGlobals.screenHeight();
                // The fraction resource is applied to AppGlobals.screenHeight() as both base
                // values.
                pianoHeightPx = (int) getResources().getFraction(R.fraction.piano_height_f, screenWidthPx, screenWidthPx);
            } else {
                int screenWidthPx = AppGlobals.screenHeight();
                pianoHeightPx = (int) (screenWidthPx * 0.35f); // 默认 35%
            }

            ViewGroup.LayoutParams lp = pianoKeyboard.getLayoutParams();
            // A view with no layout params gets LinearLayout params with full width and the
            // computed height.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pianoHeightPx);
            } else {
                lp.height = pianoHeightPx;
            }
            pianoKeyboard.setLayoutParams(lp);
            // 确保黑键高度比例生效
            pianoKeyboard.setBlackKeyHeightRatio(0.45f);
        }


        // 调用播放接口
        if (music != null && StringUtils.isNotEmpty(music.getMusicSheetId())) {
            // Reported only for songs with a sheet id.
            RetrofitClient.getInstance().getApiService().playMusic(new MusicRequest(music.getMusicSheetId())).enqueue(new BooleanResultCallback());
        }
        // Called last so every view, the handler and the BLE helper are ready.
        startPlayback();
    }

    /**
     * Starting step index handed to the lyric view in onCreate.
     */
    public static final int INITIAL_INDEX = 0;


    /**
     * Hit test in screen coordinates with inclusive edges: a view at (100, 200) sized 50 x 40
     * covers x 100..150 and y 200..240.
     */
    public static boolean isPointInView(View view, float x, float y) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float left = loc[0];
        float top = loc[1];
        float right = left + view.getWidth();
        float bottom = top + view.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * On each finger lift outside the piano, interactive lyric lines and the listed buttons,
     * slides the top bar, piano toggle and connect bar out or back in. The event is always passed
     * on to the normal dispatch as well.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP toggles, so one tap gives one slide rather than one per move event.
        if (ev.getActionMasked() != MotionEvent.ACTION_UP) {
            // 仅在抬起时判断，避免频繁动画
            return super.dispatchTouchEvent(ev);
        }
        float rx = ev.getRawX();
        float ry = ev.getRawY();
        // 点击在钢琴区时不切换面板
        if (pianoLayout.getVisibility() == View.VISIBLE && pianoLayout != null && isPointInView(pianoLayout, rx, ry)) {
            // Taps on a visible piano area do not toggle the panels.
            return super.dispatchTouchEvent(ev);
        }
        // 再判断是否点击在谱面上（LyricDisplayView）
        if (lyricView != null && isPointInView(lyricView, rx, ry)) {
            int[] location = new int[2];
            // Raw screen coordinates are shifted into the lyric view's own space before
            // isTouchInLine.
            lyricView.getLocationOnScreen(location);
            // 点击在谱面可交互区域时不切换面板
            if (lyricView.isTouchInLine(rx - location[0], ry - location[1])) {
                return super.dispatchTouchEvent(ev);
            }
        }
        // 跳过指定的功能按钮
        if (isPointInView(saveButton, rx, ry)
                || isPointInView(speedIcon, rx, ry)
                || isPointInView(gestureIcon, rx, ry)
                || isPointInView(bottomCollectIcon, rx, ry)
                || isPointInView(backLayout, rx, ry)) {
            return super.dispatchTouchEvent(ev);
        }

        // While a slide is running, taps pass through without starting another.
        if (panelAnimating) {
            // 正在动画中，避免重复
            return super.dispatchTouchEvent(ev);
        }
        if (panelsVisible) {
            // 当前展开 → 收起动画
            panelAnimating = true;
            // Each view slides by its own height: the top bar upward out of view, the toggle and
            // connect bar downward.
            float topH = topLayout.getHeight();
            float pianoBtnH = pianoToggleIcon.getHeight();
            float connectH = connectPianoLayout.getHeight();
            topLayout.animate().translationY(-topH).setDuration(220).setInterpolator(new DecelerateInterpolator()).start();
            pianoToggleIcon.animate().translationY(pianoBtnH).setDuration(220).setInterpolator(new DecelerateInterpolator()).start();
            // Only the connect bar's animation carries the end action, SingAlongTask selector 12.
            connectPianoLayout.animate().translationY(connectH).setDuration(220).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new SingAlongTask(this, 12)).start();

        } else {
            // 当前收起 → 展开动画
            panelAnimating = true;
            // Views are made visible first so the slide back in can be seen.
            topLayout.setVisibility(View.VISIBLE); // 重新可见后再执行从上方滑入
            pianoToggleIcon.setVisibility(View.VISIBLE);
            topLayout.animate().translationY(0).setDuration(260).setInterpolator(new DecelerateInterpolator()).start();
            pianoToggleIcon.animate().translationY(0).setDuration(260).setInterpolator(new DecelerateInterpolator()).start();
            // The expand path ends with SingAlongTask selector 2.
            connectPianoLayout.animate().translationY(0).setDuration(260).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new SingAlongTask(this, 2)).start();


        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops every task this page queued; the two tasks posted below come after this call and
        // still run.
        mainHandler.removeCallbacksAndMessages(null); // 不再执行本页面的延时任务
        if (bleMidiHelper != null) {
            // Cleared only when the listener still wraps this activity, so a newer page's listener
            // stays.
            if (bleMidiHelper.singAlongListener != null && bleMidiHelper.singAlongListener.activity == this) {
                bleMidiHelper.singAlongListener = null; // 单例不再持有并转发给本页面
            }
            // When connected, a heartbeat goes out and SingAlongTask selectors 0 and 1 follow at
            // 100 and 200 ms.
            if (bleMidiHelper.isConnected()) {
                bleMidiHelper.sendHeartbeat();
                mainHandler.postDelayed(new SingAlongTask(this, 0), 100);

                mainHandler.postDelayed(new SingAlongTask(this, 1), 200);


            }
            //停止并清空任何待发送的灯控指令，避免退出时仍执行
            bleMidiHelper.clearLightQueue("onDestroy");
        }
        // Reuses the completion path to pause audio and reset chord matching before the player is
        // released.
        showPlaybackComplete();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // ===== 清理 Lottie 动画资源，避免内存泄漏 =====
        if (confettiView != null) {

            // The confetti animation is stopped before the view reference is dropped.
            confettiView.cancelAnimation(); // 取消动画播放

            confettiView = null; // helps with gc
        }

        // 释放 SoundPool 资源
        if (soundPool != null) {
            // Releases all loaded samples; the sample ids in pianoSampleIds refer to this pool.
            soundPool.release();
            soundPool = null;
        }

        lastChordActions = null;

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Codes 1011 and 1012 set the favourite icons and music's flag; 1013 and 1014 relight the
        // current chord.
        super.onMessageEvent(message);
        int code = message.code;
        Object data = message.data;
        switch (code) {
            case 1011: {
                // 已收藏
                if (collectIcon != null) {
                    // collectIcon exists only after the completion view was shown, hence the null
                    // check; the bottom icon is bound in onCreate.
                    collectIcon.setSelected(true);
                }
                bottomCollectIcon.setSelected(true);
                if (music != null) {
                    music.setCollected(true);
                }
                break;
            }
            case 1012: {
                // 已取消收藏
                if (collectIcon != null) {
                    collectIcon.setSelected(false);
                }
                bottomCollectIcon.setSelected(false);
                if (music != null) {
                    music.setCollected(false);
                    return;
                }
                break;
            }
            case 1013:
                // 练习模式变更
                requiredKeyCount = (Integer) data;
                // Relighting rebuilds expectedKeys with the new required count for the chord in
                // currentChord.
                sendLightForChord(currentChord);
                return;
            case 1014: {
                // The payload is unboxed as a Boolean: true relights the current chord, false
                // sends only a heartbeat.
                if ((Boolean) data) {
                    sendLightForChord(currentChord);
                    return;
                }
                if (bleMidiHelper != null) {
                    bleMidiHelper.sendHeartbeat();
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Shows the play icon and pauses the audio without clearing playing.
        if (playing) {
            playPauseIcon.setImageResource(android.R.drawable.ic_media_play);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // When the flag is set, this pause saves nothing; onResume clears the flag.
        if (!suppressResumeFlag) {
            // 记录当前和弦步骤，恢复时跳转
            int stepIndex;
            if (songData != null && songData.getSteps() != null && !songData.getSteps().isEmpty()) {
                stepIndex = currentStepIndex;
                StepData step;
                // A non-chord or out-of-range step moves forward to the next chord: with chords at
                // 0, 3 and 6, step 4 saves 6.
                if (stepIndex < 0 || stepIndex >= songData.getSteps().size()
                        || (step = songData.getSteps().get(stepIndex)) == null || step.getChordId() == null) {
                    stepIndex = findNextChordStepIndex(Math.max(0, stepIndex));
                    if (stepIndex < 0) {
                        stepIndex = -1;
                    }
                }
            } else {
                stepIndex = -1;
            }
            savedStepIndex = stepIndex;
            // Past the last chord, the first chord step is saved instead, or -1 when the song has
            // no chords.
            if (stepIndex < 0) {
                int firstChordStep = findNextChordStepIndex(0);
                savedStepIndex = firstChordStep >= 0 ? firstChordStep : -1;
            }
            hasSavedStep = true;
        }
        // Screen timeout applies again while paused; onResume restores keep-screen-on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onResume() {
        super.onResume();
        gestureIcon.setSelected(false);
        AppPreferences appPreferences = AppPreferences.getInstance();
        // A gestureType of 0 is read from preferences under "gesture_type", defaulting to 1.
        if (AppPreferences.gestureType == 0) {
            AppPreferences.gestureType = appPreferences.prefs.getInt("gesture_type", 1);
        }
        // The key-count mode is refreshed on each resume.
        requiredKeyCount = AppPreferences.gestureType;
        // With no connected device the on-screen piano and both connect prompts show; with one,
        // they hide and SingAlongTask selector 5 runs after 100 ms.
        if (bleMidiHelper.device == null) {
            pianoLayout.setVisibility(View.VISIBLE);
            connectPianoLayout.setVisibility(View.VISIBLE);
            connectPianoLayout2.setVisibility(View.VISIBLE);
        } else {
            pianoLayout.setVisibility(View.GONE);
            connectPianoLayout.setVisibility(View.GONE);
            connectPianoLayout2.setVisibility(View.GONE);
            mainHandler.postDelayed(new SingAlongTask(this, 5), 100);
        }
        if (!suppressResumeFlag) {
            // A saved step is used once and reset to -1, then SingAlongRunnable mode 0 jumps to it
            // after 160 ms.
            if (hasSavedStep) {
                hasSavedStep = false;
                int stepIndex = savedStepIndex;
                if (stepIndex < 0) {
                    stepIndex = findNextChordStepIndex(0);
                    if (stepIndex < 0) {
                        stepIndex = -1;
                    }
                }
                savedStepIndex = -1;
                mainHandler.postDelayed(new SingAlongRunnable(this, stepIndex, 0), 160);
            } else if (!chordPending) {
                // With nothing saved and no chord armed, mode 1 starts from the first chord step,
                // or -1 when there is none.
                int firstChordStep = findNextChordStepIndex(0);
                int stepIndex = firstChordStep >= 0 ? firstChordStep : -1;
                mainHandler.postDelayed(new SingAlongRunnable(this, stepIndex, 1), 160);
            }
        } else {
            suppressResumeFlag = false;
        }
        // Keeps the screen on while this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    public final void playConfettiAnimation() {
        // Plays the confetti asset once from frame 0; old listeners are removed so only one
        // AnimationCallbacks receives the end.
        confettiView.setVisibility(View.VISIBLE);
        // 从assets加载烟花动画资源
        confettiView.setAnimation("confetti_animal.json");
        confettiView.setRepeatCount(0); // 只播放一次
        // 确保从头播放并清除旧监听，防止触发多次回调
        confettiView.setProgress(0f);
        confettiView.removeAllAnimatorListeners();
        confettiView.addAnimatorListener(new AnimationCallbacks(0, this));
        confettiView.playAnimation();
    }


    /**
     * True from sendLightForChord until the chord completes; onKeyPressed ignores presses while it
     * is false.
     */
    public boolean chordPending = false;
    /**
     * Paired with chordPending; both are reset by startPlayback and showPlaybackComplete.
     */
    public boolean chordCompleted = false; // 当前和弦按键是否已完成（全部按下），用于防止重复处理
    /**
     * Lets one pause/resume pair skip saving and restoring the step.
     */
    public boolean suppressResumeFlag;
    public LinearLayout pianoLayout;
    public LottieAnimationView confettiView;
    /**
     * Set by resendLightForStep and used to relight on message codes 1013 and 1014.
     */
    public ChordInfo currentChord;



    // ==================== 灯控发送方法 ====================
    /**
     * 合并发送小灯灯控指令
     *
     * @param retryCount 重试次数（默认0，最多重试2次）
     * @param keys       要点亮的键值列表
     */
    public final void sendLightBatch(int retryCount, ArrayList<Integer> keys) {
        // Packs up to seven keys into one SysEx frame and queues it with sendLight. One key gives
        // 6 bytes: 60 becomes F0 03 11 15 3C F7. Keys 60, 64 and 67 give count byte (3 << 4) | 5 =
        // 0x35 and length 3 + 2 = 5: F0 05 11 35 3C 40 43 F7.
        final int MAX_RETRY = 2;

        // The attempt number starts at 0, so attempts 0, 1 and 2 may run before this stops.
        if (retryCount > MAX_RETRY) {
            Log.e(TAG, "sendLightBatch: 重试次数已达上限，发送失败，键值: " + keys);
            return;
        }

        // A missing or disconnected helper returns without scheduling a retry.
        if (bleMidiHelper == null || !bleMidiHelper.isConnected()) {
            Log.w(TAG, "蓝牙未连接，无法发送灯控制指令 batch=" + keys + ", retry=" + retryCount);
            return;
        }

        // 检查 keys 是否为空
        boolean sendSuccess = false;
        // An empty list counts as a failed send and goes to the retry path.
        if (keys.isEmpty()) {
            Log.w(TAG, "sendLightBatch: batch为空");
            sendSuccess = false;
        } else {
            int keyCount = keys.size();
            // 如果只有1个键，使用单键指令
            if (keyCount == 1) {
                int key = keys.get(0);
                // Each key must fit a MIDI data byte, 0..127.
                if (key >= 0 && key <= 127) {
                    byte[] singleKeyTrigger = new byte[]{
                            (byte) 0xF0,      // SysEx开始
                            (byte) 0x03,      // 数据长度
                            (byte) 0x11,
                            (byte) 0x15,      // 点亮一个小灯指令
                            (byte) key,       // 键值
                            (byte) 0xF7       // SysEx结束
                    };
                    Log.d(TAG, "【发送单键亮灯】键: " + key + ", 指令: " + bytesToHexString(singleKeyTrigger));
                    bleMidiHelper.sendLight(singleKeyTrigger);
                    sendSuccess = true;
                } else {
                    Log.e(TAG, "sendLightBatch: 键值超出范围: " + key);
                    sendSuccess = false;
                }
            } else {
                // 多键支持
                // 构建多键点亮指令: F0 [长度] 11 [nx] [键值1] [键值2] ... [键值N] F7

                // 验证所有键值是否在范围内
                boolean allKeysValid = true;
                // One out-of-range key rejects the whole batch.
                for (int i = 0; i < keys.size(); i++) {
                    int key = keys.get(i);
                    if (key < 0 || key > 127) {
                        Log.e(TAG, "sendLightBatch: 键值超出范围[" + i + "]: " + key);

                        allKeysValid = false;
                        break;
                    }
                }

                if (allKeysValid) {
                    // 高4位: 键数量
                    // 低4位: 0x5
                    byte nx = (byte) ((keyCount << 4) | 0x5);

                    // 数据长度 = 键数量 + 2
                    int length = keyCount + 2;

                    // 构建指令数组
                    byte[] instruction = new byte[5 + keyCount];
                    // Array length is 5 + keyCount: start, length, 0x11, count byte, the keys,
                    // end.
                    int index = 0;

                    instruction[index++] = (byte) 0xF0;      // SysEx开始
                    instruction[index++] = (byte) length;    // 数据长度
                    instruction[index++] = (byte) 0x11;
                    instruction[index++] = nx;               // 键数量标识
                    // 添加各个键值
                    for (int i = 0; i < keyCount; i++) {
                        int key = keys.get(i);

                        instruction[index++] = (byte) key;
                    }
                    // index already points at the last slot here, after the keys.
                    instruction[index] = (byte) 0xF7;        // SysEx结束

                    byte[] burst = instruction;
                    Log.d(TAG, "【发送多键亮灯】数量: " + keyCount + ", nx: 0x" + Integer.toHexString(nx & 0xFF).toUpperCase() + ", len: 0x" + Integer.toHexString(length & 0xFF).toUpperCase() + "(" + length + "), 键值: " + keys + ", 指令: " + bytesToHexString(burst));
                    // Sending only queues the frame, as the success log notes.
                    bleMidiHelper.sendLight(burst);
                    sendSuccess = true;
                } else {
                    sendSuccess = false;
                }
            }
        }

        // 如果发送失败且未达到最大重试次数，则重试
        if (!sendSuccess && retryCount < MAX_RETRY) {
            // Failed attempts retry through LightKeysBatchTask after 200 ms while fewer than 2
            // retries have run.
            Log.w(TAG, "sendLightBatch: 第" + (retryCount + 1) + "次发送失败，将在100ms后重试");
            mainHandler.postDelayed(new LightKeysBatchTask(this, keys, retryCount), 200);
            return;
        }

        // 发送成功后的处理
        if (sendSuccess) {
            Log.d(TAG, "sendLightBatch: 发送成功（已排队），键值: " + keys);
        }
    }

    /**
     * 发送和弦中所有按键的灯控指令（合并发送）
     *
     * @param chord 要发送的和弦
     */
    public final void sendLightForChord(ChordInfo chord) {
        // Arms a chord: stores its actions, resets both key sets, expects up to min(notes, 7,
        // requiredKeyCount) notes, clears keyboard highlights, posts ActionRunnable selector 4
        // after 50 ms and lights the keys when the preference allows.
        if (chord == null || chord.getNotes() == null || chord.getNotes().length == 0) {
            Log.w(TAG, "未找到和弦信息或 notes 为空");
            return;
        }

        int[] notes = chord.getNotes();
        // 保存琶音信息，等待延迟发送
        int[][] arpeggioActions = chord.getActions();

        // The next-step value is logged only; the search does not change state.
        Log.d(TAG, "【灯控准备】step=" + currentStepIndex + ", nextStep=" + findNextChordStepIndex(currentStepIndex + 1) + ", lightOpen=true" + ", notes=" + Arrays.toString(notes) + ", actionsCount=" + (arpeggioActions == null ? 0 : arpeggioActions.length));

        // 保存琶音信息
        chordActions = arpeggioActions;

        // Notes [48, 52, 55, 60] with requiredKeyCount 1 expect {48}, and with 3 expect {48, 52,
        // 55}.
        int requiredCount = Math.min(notes.length, MAX_CHORD_MIDI_NOTES);
        expectedKeys.clear();
        pressedKeys.clear();
        // 双手或者单手
        ArrayList<Integer> uniqueKeys = new ArrayList<>();
        for (int i = 0; i < requiredCount; i++) {
            // When requiredKeyCount is 0 or less nothing is expected, and onKeyPressed returns at
            // its contains check.
            if (i >= requiredKeyCount) {
                break;
            }
            // A note repeated in the chord is stored once in expectedKeys but twice in the key
            // list.
            byte midiNote = (byte) notes[i];
            expectedKeys.add(midiNote);
            uniqueKeys.add(Integer.valueOf(midiNote));
        }
        // Arming after the sets are rebuilt, so presses are matched only against the new chord.
        chordPending = true;
        chordCompleted = false;

        // 清除钢琴键盘高亮显示
        pianoKeyboard.highlightedKeys.clear();
        // Redraws the keyboard with its highlights cleared.
        pianoKeyboard.invalidate();

        // 延迟50ms处理按键
        mainHandler.postDelayed(new ActionRunnable(this, 4, uniqueKeys), 50);

        // 灯光指示开启时发送合并灯控指令
        if (AppPreferences.getInstance().prefs.getBoolean("isLightIndicatorOn", true)) {
            // The "isLightIndicatorOn" preference defaults to true when never set.
            sendLightKeysBatches(uniqueKeys);
        }
    }

    /**
     * 分批发送灯控指令
     *
     * @param keys 要点亮的键值列表
     */
    private void sendLightKeysBatches(ArrayList<Integer> keys) {
        // An empty list sends nothing and is only logged.
        if (keys.isEmpty()) {
            Log.w(TAG, "sendLightKeysBatches: keys为空");
            return;
        }

        // Batch k goes out k * 50 ms after the first.
        int batchInterval = 50; // 每批发送间隔50ms
        int batchIndex = 0;

        Log.d(TAG, "sendLightKeysBatches: 开始发送亮灯指令，总键数: " + keys.size() + ", 键值: " + keys);

        // 分批发送
        for (int i = 0; i < keys.size(); i += MAX_CHORD_MIDI_NOTES) {
            // Splits into runs of at most 7: ten keys give keys 0..6 now and keys 7..9 after 50
            // ms. Lists from sendLightForChord hold at most 7 keys, so they form one batch.
            int end = Math.min(i + MAX_CHORD_MIDI_NOTES, keys.size());
            ArrayList<Integer> batch = new ArrayList<>(keys.subList(i, end));
            // Each batch is copied out of the subList view so delayed tasks hold their own list.
            final ArrayList<Integer> finalBatch = new ArrayList<>(batch);

            // The first batch is sent at once; the rest are posted as LightKeysBatchTask.
            if (i > 0) {
                long delayMs = batchIndex * batchInterval;
                Log.d(TAG, "sendLightKeysBatches: 批次 " + batchIndex + " 延迟 " + delayMs + "ms 发送, 键: " + finalBatch);
                // 延迟发送
                mainHandler.postDelayed(new LightKeysBatchTask(this, batchIndex, finalBatch), delayMs);
            } else {
                Log.d(TAG, "sendLightKeysBatches: 批次 0 立即发送, 键: " + finalBatch);
                // 第一批立即发送
                sendLightBatch(0, finalBatch);
            }

            batchIndex++;
        }
    }

    /**
     * 找到下一个包含和弦数据的步骤索引
     *
     * @param fromIndex 起始搜索索引
     * @return 下一个包含和弦ID的步骤索引，如果没有找到则返回 -1
     */
    public final int findNextChordStepIndex(int fromIndex) {
        // Linear scan from fromIndex for the first step with a chord id; a start at or past the
        // end returns -1.
        if (songData == null || songData.getSteps() == null) {
            return -1;
        }
        for (int i = fromIndex; i < songData.getSteps().size(); i++) {
            StepData step = songData.getSteps().get(i);
            if (step.getChordId() != null) {
                return i;
            }
        }
        return -1; // 没有找到下一个和弦
    }

    /**
     * 获取当前步骤的和弦信息
     *
     * @return 如果有和弦信息则返回，否则返回null
     */
    public final ChordInfo getCurrentChordInfo() {
        // Returns null without song data, for an index past the end, or for a step with no chord
        // id.
        if (songData == null || songData.getSteps() == null) {
            return null;
        }
        if (songData.getSteps().size() <= currentStepIndex) {
            return null;
        }

        StepData step = songData.getSteps().get(currentStepIndex);
        Integer chordId = step.getChordId();
        if (chordId == null) {
            Log.d(TAG, "当前步骤 " + currentStepIndex + " 没有和弦ID，查找下一个");
            return null;
        }

        Log.d(TAG, "获取和弦步骤：" + currentStepIndex + ", chordId: " + chordId);
        // The chord library is loaded before each lookup by chord id.
        ChordLibrary.load(activeInstance);
        return ChordLibrary.getChord(chordId);
    }

    /**
     * 更新当前步骤显示（只更新索引）
     */
    public final void updateCurrentStep(StepData step) {
        // Finds the step by indexOf, which uses equals; an unknown step leaves the view unchanged.
        int index = songData.getSteps().indexOf(step);
        if (index >= 0) {
            if (lyricView != null) {
                lyricView.setCurrentStepIndex(index);
            }
        }
    }

    /**
     * 重发亮灯状态（用于从后台返回页面时，立即恢复当前行的灯控状态）
     *
     * @param stepIndex 要重发的步骤索引
     */
    public final void resendLightForStep(int stepIndex) {
        // Relights one chord step after returning to the page: it checks the connection and index,
        // moves currentStepIndex there, refocuses the lyric view, resets the timing baseline and
        // arms the chord. Any exception is logged and swallowed.
        try {
            // Nothing is changed while the piano is not connected.
            if (bleMidiHelper == null || !bleMidiHelper.isConnected()) {
                return;
            }
            if (songData == null || songData.getSteps() == null ||
                    stepIndex < 0 || stepIndex >= songData.getSteps().size()) {
                return;
            }

            // 检查是否是和弦步骤
            StepData step = songData.getSteps().get(stepIndex);
            // Steps without a chord id are left alone and currentStepIndex keeps its value.
            if (step == null || step.getChordId() == null) {
                return; // 不是和弦步骤，不需要重发灯控
            }

            // 设置步骤索引并获取和弦信息
            currentStepIndex = stepIndex;
            // currentStepIndex is assigned first because getCurrentChordInfo reads it.
            ChordInfo chord = getCurrentChordInfo();
            if (chord != null) {
                // 更新当前步骤（但不更新播放进度）
                currentChord = chord;
                // Updates only the view's current step, not the progress bar or audio.
                updateCurrentStep(step);

                // 寻找下一个和弦步骤
                int nextChordStepIndex = findNextChordStepIndex(currentStepIndex + 1);

                // 重发灯控和状态
                if (lyricView != null) {
                    // Focuses from this chord to the next chord, or -1 when none follows.
                    lyricView.setFocusedSteps(currentStepIndex, nextChordStepIndex, true);
                }
                //更新上一个和弦的按下时间
                lastChordTimeMillis = System.currentTimeMillis();
                // Arming last means lastChordTimeMillis, set just above, is the start for the
                // first-chord 1000 ms window.
                sendLightForChord(currentChord);

            }
        } catch (Exception e) {
            Log.e(TAG, "resendLightForChordStepIndex failed, step=" + stepIndex, e);
        }
    }

}
