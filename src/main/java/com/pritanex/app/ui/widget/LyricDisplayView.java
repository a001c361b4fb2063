/*
 * Shows a song as a vertically scrolling sheet of lyric lines with chord labels, tracks which
 * chord is in focus, and turns taps on chords into focus changes. setSteps splits the flat step
 * list into lines, and every index lookup maps global step indexes onto those lines by summing the
 * sizes of the lines before them. The content offset scrollY is kept between "first line on the
 * centre line" and "last line or footer reached" by clampScrollY, driven by an OverScroller
 * through computeScroll. setFocusedSteps is the central state change: it marks the previous
 * chord's range as played, clears the new range, and restarts the pulse, fade and beat animators.
 * Drawing is delegated to the child LyricLinesView, which reads this state through the getters at
 * the end.
 */
package com.pritanex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import app.play.callback.SingAlongListener;

import app.util.ChordLibrary;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.ChordInfo;
import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import app.ui.lyric.ChordStepClickListener;
import app.ui.lyric.LottieLoadCallback;
import app.ui.lyric.LyricAnimatorEndListener;
import app.ui.lyric.LyricAnimatorUpdater;
import app.ui.lyric.LyricDisplayRunnable;
import app.ui.lyric.LyricGestureListener;
import app.ui.lyric.LyricHighlightListener;
import app.ui.lyric.LyricLinesView;
import app.ui.lyric.LyricScrollListener;

import app.util.StringUtils;

/**
 * Every field is public, and the helper classes in app.ui.lyric receive this view in their
 * constructors, so state here is shared with code that may read or write it directly; changing a
 * field's meaning affects those helpers as well as the methods below.
 */
public class LyricDisplayView extends FrameLayout {
    public static final int ZERO_INDEX = 0;
    /**
     * Added in the constructor at full size and laid out over the whole frame in onLayout;
     * refreshContent invalidates it whenever the scroll offset moves.
     */
    public final LyricLinesView contentView;
    /**
     * Built in the constructor to swing 1.0 → 0.92 → 1.0 over 1200 ms, repeating forever; set to
     * null on detach, which is why every use below checks for null.
     */
    public ValueAnimator pulseAnimator;
    /**
     * Whenever the pulse is cancelled the code resets this to 1.0. findStepAt uses max(1,
     * pulseScale), so only values above 1 widen the focused chord's hit box; values below 1 leave
     * it at its normal size.
     */
    public float pulseScale = 1.0f;
    
    public final Paint textPaint, fillPaint, ringPaint;
    public final Paint activeFillPaint; // 活动步骤背景
    public final Paint whiteRingPaint; // 白色边框
    
    public LottieComposition lottieComposition;
    public LottieDrawable pulseDrawable;

    /**
     * Does nothing once pulseDrawable has been nulled by onDetachedFromWindow. A negative
     * stepIndex means "use the focused chord", so callers can pass -1. The composition is loaded
     * asynchronously, and the result arrives through LottieLoadCallback: the success callback gets
     * mode 0 and this view, while the failure callback gets mode 1 and only the file name.
     */
    public final void loadLottieAnimation(int stepIndex) {
        if (pulseDrawable == null || context == null) {
            return;
        }
        
        if (stepIndex >= 0) {
            // Stored before the asynchronous load starts, so the step the load was requested for
            // can be read through getPendingLineIndex after it completes.
            pendingLineIndex = stepIndex;
        } else {
            pendingLineIndex = focusedStepIndex;
        }
        
        // One of the four asset names is picked uniformly at random on each call, so consecutive
        // loads may play different animations or repeat the same one.
        String selectedLottie = lottieFileNames[random.nextInt(lottieFileNames.length)];
        Log.d("LyricDisplayView", "随机选择 Lottie 动画文件: " + selectedLottie);
        
        // The cache key is derived only from the file name, so Lottie's composition cache can
        // serve each of the four assets again after its first load.
        String cacheKey = "asset_" + selectedLottie;
        // The application context is passed to the background load so the task does not hold on to
        // the Activity context behind this view.
        Context appContext = context.getApplicationContext();
        final String fileNameForLog = selectedLottie;
        LottieTask<LottieComposition> result = LottieCompositionFactory.fromAsset(appContext, selectedLottie, cacheKey);
        
        result.addListener(new LottieLoadCallback(0, this));
        result.addFailureListener(new LottieLoadCallback(1, fileNameForLog));

    }

    public final String[] lottieFileNames = {
        "zh_1.json",
        "zh_2.json",
        "zh_3.json",
        "zh_4.json"
    };

    public final Random random = new Random();

    /**
     * Rebuilt by setSteps. The line sizes add up to steps.size(), so a step's global index equals
     * the sizes of all earlier lines plus its position within its own line. lineIndexOfStep,
     * getStepCenter, findStepAt and computeLineHighlight all rely on this.
     */
    public ArrayList<List<StepData>> lineGroups = new ArrayList<>();
    public List<StepData> steps;

    public ChordStepClickListener chordStepClickListener;

    /**
     * Most of the size defaults from here down are overwritten in the constructor, either from
     * dimension resources or as fractions of normalTextSize; centerLineBias keeps its value.
     */
    public float lineHeight = 120f;
    public float normalTextSize = 48f;
    public float centerTextSize = 58f;
    public float chordTextSize = 20f;
    public float chordBoxInset = 6f;
    public float boxPaddingY = 4f;
    public float boxPaddingX = 4f;
    public float ringStrokeWidth = 3f;
    /**
     * The fraction of the view height at which the current line's centre sits. At 0.30 on a 1000
     * px tall view, centerLineY is 300. setCenterLineBias clamps this value to the range 0.2–0.8.
     */
    public float centerLineBias = 0.30f;
    public final OverScroller lyricScroller;
    /**
     * This is the content offset used by all the layout maths, separate from View.getScrollY. It
     * can be negative: with lineHeight 400 and centerLineY 300, the minimum is 200 − 300 = −100.
     */
    public float scrollY = 0f;
    public float centerLineY;
    public final GestureDetector gestureDetector;
    /**
     * Set from outside through setCurrentStepIndex. computeLineHighlight returns 3 (unplayed) for
     * every line while this is negative.
     */
    public int currentStepIndex = -1;

    /**
     * The focused chord step runs from focusedStepIndex up to, but not including, focusedEndIndex,
     * which is the next chord step. focusedEndIndex is −1 when no chord follows, and
     * focusedStepIndex is −1 when nothing is focused.
     */
    public int focusedStepIndex = -1;
    public final Paint chordPaint;
    public float chordOffset = 0f;
    public int focusedEndIndex = -1;
    public final Paint chordBorderPaint;
    public final int strokeWhiteColor = Color.WHITE;
    public float stepSpacing = 8f;

    /**
     * Moves focus to the chord range [start, end). The steps run in a fixed order: mark the old
     * range as played, store the new indexes, clear the completion state, decide whether to flash,
     * then either only refresh the beat count or fully reset the highlight, pulse and beat
     * animation. A negative start clears the focus and stops the pulse and beat.
     */
    public final void setFocusedSteps(int start, int end, boolean playFade) {
        int prevStart = focusedStepIndex;
        int prevEnd = focusedEndIndex;
        // Only a change of start counts as a change; a call with the same start and a different
        // end still sets changed to false.
        boolean changed = prevStart != start;

        // Turns the previous chord's range into played text before the indexes are overwritten. If
        // the old end was −1, markPlayedRange adds nothing, but it still cancels the old
        // animations.
        if (changed && prevStart >= 0) {
            markPlayedRange(prevStart, prevEnd);
        }

        focusedStepIndex = start;
        focusedEndIndex = end;

        if (playFade && playbackComplete) {
            setPlaybackComplete(false);
        }

        // The flash restarts only for a start that differs from the last one flashed, so repeated
        // calls for the same chord do not re-trigger it. Alpha 255 and scale 2.0 are the starting
        // values before fadeAnimator plays; every other path hides the flash with alpha 0.
        if (playFade && start >= 0 && start != lastPlayedIndex) {
            lastPlayedIndex = start;
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                highlightAlpha = 255;
                scaleFactor = 2.0f;
                fadeAnimator.start();
            }
        } else {
            highlightAlpha = 0;
        }

        // For start ≥ 0, this is true only when start is unchanged and playFade is false. For
        // example, re-sending the same chord with playFade true still takes the full reset branch.
        if ((!changed && (!playFade || start < 0)) || start < 0) {
            if (end >= 0) {
                updateBeatCount();
            } else {
                cancelPendingCallback();
            }
        } else {
            // Removes the "played" mark from the new range, so jumping back to an earlier chord
            // shows its text as unplayed again. With start 5 and end 9, steps 5–8 are removed;
            // with end −1, every step from start to the last one is removed.
            if (steps != null) {
                resetHighlight(false);
                int endIdx = (end >= 0) ? (end - 1) : (steps.size() - 1);
                for (int j = start; j <= endIdx && j < steps.size(); j++) {
                    highlightedSteps.remove(j);
                }
            }

            resetFadeState();
            if (start != 0) findPrevChordIndex(start - 1);

            // Restarts the pulse from scale 1 for the new chord. The time since the previous start
            // is only logged.
            if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel();
            pulseScale = 1.0f;
            if (pulseAnimator != null) {
                long nowMs = System.currentTimeMillis();
                if (lastHighlightTime > 0 && prevStart >= 0) {
                    long interval = nowMs - lastHighlightTime;
                    Log.d("LyricDisplayView", "【时间间隔】上一个和弦索引=" + prevStart + " 到 当前和弦索引=" + start + " 的红底白框启动间隔时间 = " + interval + "ms");
                }
                lastHighlightTime = nowMs;
                pulseAnimator.start();
            }
            // The beat animation needs the next chord's position as an end point, so it runs only
            // when end exists; otherwise any pending countdown is dropped.
            if (end >= 0) {
                updateBeatCount();
                startBeatAnimation(start, end);
            } else {
                cancelPendingCallback();
            }
        }

        // Covers both branches above: when focus is cleared, the pulse and the beat sweep must
        // both stop, because the branches only start them.
        if (focusedStepIndex < 0) {
            if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel();
            pulseScale = 1.0f;
            cancelBeatAnimation();
        }

        // focusedEndIndex equals end at this point, so this repeats the beat-count or cancel
        // decision on every path; running updateBeatCount twice only recomputes the same value.
        if (focusedEndIndex >= 0) {
            updateBeatCount();
        } else {
            cancelPendingCallback();
        }
        invalidate();
    }

    public final float dragRatio = 0.5f;
    public float chordBoxPadding = 4f;
    public final float boxRadius = 6f;
    public float strokeWidth = 2f;
    public float highlightStrokeWidth = 5f;
    /**
     * Packed ARGB colour ints. The lyric and chord grey are the same value, and the chord
     * highlight, active fill and beat dot fill also share one value.
     */
    public final int lyricGrayColor = -8421505;
    public final int lyricWhiteColor = Color.WHITE;
    public final int chordGrayColor = -8421505;
    public final int chordHighlightColor = -112569;
    public final int grayBgColor = -6710887;
    public final int activeFillColor = -112569;
    public final int fillColor = -112569;
    public final Paint grayFillPaint;
    public final Paint grayRingPaint;
    public final Paint beatDotPaint;
    public float stepInnerGap = 12f;
    public boolean pressedFlag = false;
    /**
     * The platform's scaled touch slop. A move beyond it on either axis after a press turns the
     * gesture into a drag.
     */
    public final int touchSlop;
    /**
     * Set to 2.0 each time the fade flash starts in setFocusedSteps, and read by the drawing layer
     * through getScaleFactor.
     */
    public float scaleFactor = 1.0f;
    public float touchDownX;
    public float touchDownY;

    public boolean dragging = false;
    public ValueAnimator startAnimator, endAnimator;

    public float extraBottomHeight = 0f;

    /**
     * Stays −1 until measureSpaceWidth caches it. After that it is never measured again, even when
     * later calls pass a different text size.
     */
    public float spaceCharWidth = -1;
    public int defaultMeter = 4;
    /**
     * A step with neither a chord nor a lyric gets this fraction of the text size as its width; at
     * 48 px that is 9.6 px.
     */
    public final float emptyLineRatio = 0.2f;

    public final Paint highlightRingPaint;
    public final ValueAnimator fadeAnimator;

    public ValueAnimator highlightAnimator;

    /**
     * Records the start index of the last fade flash so that a repeat of the same chord does not
     * flash again; setPlaybackComplete resets it to −1.
     */
    public int lastPlayedIndex = -1;

    /**
     * Cleared together by resetHighlight and markPlayedRange and read by the drawing layer through
     * their getters.
     */
    public boolean fadeActive = false; public int fadeLine = -1; public float fadeOffset = 0f;
    public float fadeProgress = 0f;

    /**
     * Stays true only while resetHighlight(true) runs and is false again before that method
     * returns.
     */
    public boolean resetting = false;

    /**
     * Used only to log the time between two successive chord highlight starts; −1 means no start
     * has happened yet.
     */
    public long lastHighlightTime = -1L;
    
    public float lastPointerX = -1;
    public int highlightedLine = -1;
    public int highlightedStep = -1;

    public float minLinePx = 100f;
    /**
     * Bound to the main looper, so the pending countdown runs on the UI thread;
     * onDetachedFromWindow removes everything posted to it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BeatDotCountdown pendingCallback;
    /**
     * Beat length in milliseconds. setBpmAndMeter sets it to 60000 / bpm, for example 500 at 120
     * BPM; setBeatInterval can set it directly.
     */
    public long beatInterval = 500;
    public int beatCount = 0;
    public int bpm = 120; // 保存BPM
    public float beatProgress = 0f;
    /**
     * updateBeatCount sets this to the same meter value as beatCount and exposes it separately to
     * the drawing layer.
     */
    public int defaultBeatCount = 0;
    public float chordLyricGap = 0f;
    public ValueAnimator beatAnimator;

    public boolean playbackComplete = false;

    public View completePlayView;

    public String footerInfoText = null;

    /**
     * Global indexes of steps whose text counts as already played. markPlayedRange and
     * markPlayedUpToCurrent add only steps with non-blank lyrics, and setFocusedSteps removes the
     * new focus range. The getter hands out this same set.
     */
    public final HashSet<Integer> highlightedSteps = new HashSet<>();
    public int pendingLineIndex = -1;

    public final SparseIntArray stepChordMap = new SparseIntArray();
    public final ArrayList<Integer> visitedSteps = new ArrayList<>();

    public final Context context;

    public float lastPointerY = -1;
    public float highlightLevel = 0f;
    public int highlightAlpha = 0;
    /**
     * When set, the next onSizeChanged jumps to the first line, because getLineY depends on
     * centerLineY, which is known only once the view has a height.
     */
    public boolean pendingCenterReset = false;

    /**
     * The order matters. The sizes are read first because the paints take their stroke widths and
     * text sizes from them. measureSpaceWidth runs last because it needs textPaint.
     */
    public LyricDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentView = new LyricLinesView(this, context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.lyricScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

        gestureDetector = new GestureDetector(context, new LyricGestureListener(this, 0));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each line takes a fifth of the screen height; on a 2400 px tall screen, lineHeight is
        // 480.
        lineHeight = dm.heightPixels * 0.2f;
        normalTextSize = context.getResources().getDimension(R.dimen.lyric_display_text_size_normal);
        centerTextSize = context.getResources().getDimension(R.dimen.lyric_display_text_size_center);
        chordTextSize = context.getResources().getDimension(R.dimen.lyric_display_chord_text_size);
        chordLyricGap = context.getResources().getDimension(R.dimen.lyric_display_chord_lyric_vertical_gap);
        // The density conversion below only feeds a log line, and any failure in it is ignored.
        try {
            float d = context.getResources().getDisplayMetrics().density;
            float dp = d > 0f ? (chordLyricGap / d) : -1f;
            Log.d("LyricDisplayView", "init dims: chordTextSizePx=" + chordTextSize + ", chordLyricVerticalGapPx=" + chordLyricGap + " (~" + dp + "dp)");
        } catch (Throwable ignore) {}

        // Spacing and box sizes scale with the lyric size. At 48 px: stepSpacing 13.44,
        // chordBoxInset 5.76, strokeWidth 1.92, ringStrokeWidth 3.84, boxPaddingY 2.4, boxPaddingX
        // 3.84 and stepInnerGap 9.6.
        stepSpacing = normalTextSize * 0.28f;
        chordBoxInset = normalTextSize * 0.12f;
        strokeWidth = normalTextSize * 0.04f;

        chordBoxPadding = context.getResources().getDimension(R.dimen.lyric_display_chord_box_padding);
        highlightStrokeWidth = 3f * dm.density;
        chordOffset = 8f * dm.density;

        ringStrokeWidth = normalTextSize * 0.08f;
        boxPaddingY = normalTextSize * 0.05f;
        boxPaddingX = normalTextSize * 0.08f;
        stepInnerGap = normalTextSize * 0.2f;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        chordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chordPaint.setTextAlign(Paint.Align.CENTER);
        chordPaint.setColor(chordHighlightColor);
        chordPaint.setTextSize(chordTextSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(strokeWhiteColor);
        ringPaint.setStrokeWidth(strokeWidth);

        grayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayFillPaint.setStyle(Paint.Style.FILL);
        grayFillPaint.setColor(grayBgColor);

        grayRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayRingPaint.setStyle(Paint.Style.STROKE);
        grayRingPaint.setColor(Color.rgb(153, 153, 153));
        grayRingPaint.setStrokeWidth(strokeWidth);

        activeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeFillPaint.setStyle(Paint.Style.FILL);
        activeFillPaint.setColor(activeFillColor);

        whiteRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteRingPaint.setStyle(Paint.Style.STROKE);
        whiteRingPaint.setColor(0xFFFFFFFF);
        whiteRingPaint.setStrokeWidth(ringStrokeWidth);

        beatDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        beatDotPaint.setStyle(Paint.Style.FILL);
        beatDotPaint.setColor(fillColor);

        chordBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chordBorderPaint.setStyle(Paint.Style.STROKE);
        chordBorderPaint.setColor(lyricWhiteColor);
        chordBorderPaint.setStrokeWidth(highlightStrokeWidth);

        pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.92f, 1.0f);
        pulseAnimator.setDuration(1200);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(new LyricAnimatorUpdater(this, 2));

        // No duration is set here; startBeatAnimation sets it before every start.
        beatAnimator = ValueAnimator.ofFloat(0f, 1f);
        beatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        beatAnimator.addUpdateListener(new LyricAnimatorUpdater(this, 3));

        // No duration is set anywhere here, so ValueAnimator's default duration applies to the
        // highlight animation.
        highlightAnimator = ValueAnimator.ofFloat(0f, 1f);
        highlightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        highlightAnimator.addUpdateListener(new LyricAnimatorUpdater(this, 1));
        highlightAnimator.addListener(new LyricHighlightListener(this));

        this.context = context;

        // A repeat count of 0 makes the Lottie drawable play once per start rather than loop.
        pulseDrawable = new LottieDrawable();
        pulseDrawable.setRepeatCount(0);
        pulseDrawable.setRepeatMode(LottieDrawable.RESTART);

        highlightRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightRingPaint.setStyle(Paint.Style.STROKE);
        highlightRingPaint.setColor(Color.WHITE);
        // The ring stroke is at least 1 dp, or 90% of strokeWidth if that is wider. It starts
        // fully transparent.
        float hr_density = getResources().getDisplayMetrics().density;
        float hr_minWidth = 1f * hr_density;
        highlightRingPaint.setStrokeWidth(Math.max(hr_minWidth, strokeWidth * 0.9f));
        highlightRingPaint.setAlpha(0);

        // The fade flash lasts 380 ms. Its start values are set in setFocusedSteps just before
        // start() is called.
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(380);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.addUpdateListener(new LyricAnimatorUpdater(this, 0));
        fadeAnimator.addListener(new LyricAnimatorEndListener(this, 0));

        measureSpaceWidth(normalTextSize);
    }

    /**
     * The beat count equals the focused step's meter. getStepMeter already falls back to
     * defaultMeter for a null step or a non-positive meter, and the check below forces 4 if
     * defaultMeter itself is not positive.
     */
    public final void updateBeatCount() {
        if (steps == null) return;

        StepData sd = null;
        if (focusedStepIndex >= 0 && focusedStepIndex < steps.size()) {
            sd = steps.get(focusedStepIndex);
        }
        int meterLocal = getStepMeter(sd);
        if (meterLocal <= 0) meterLocal = 4;

        beatCount = meterLocal;
        defaultBeatCount = meterLocal;

        invalidate();
    }

    public void setOnScrollListener(LyricScrollListener listener) {
    }


    /**
     * The extra height is the footer text height plus a quarter line, and, when the completion
     * view is visible, another quarter line plus that view's height. With lineHeight 480 each
     * quarter is 120. Layout is requested only for a change above 0.1 px, so small float noise
     * does not cause repeated layout passes.
     */
    public final void updateFooterHeight() {
        float pad = lineHeight / 4f;
        float newExtra = 0f;

        if (footerInfoText != null && !footerInfoText.trim().isEmpty()) {
            float footerSz = normalTextSize * 0.8f;
            // Leaves textPaint at the footer size; measureLyricWidth sets the size again before
            // its own measurements.
            textPaint.setTextSize(footerSz);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textH = (fm.bottom - fm.top);
            newExtra += textH + pad;
        }

        if (completePlayView != null && completePlayView.getVisibility() == VISIBLE) {
            // Without a measured height the extra space would be counted as zero, so the view is
            // measured here at the full width with an unbounded height.
            if (completePlayView.getMeasuredHeight() == 0 && getWidth() > 0) {
                completePlayView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            newExtra += (lineHeight / 4f) + completePlayView.getMeasuredHeight();
        }

        if (Math.abs(extraBottomHeight - newExtra) > 0.1f) {
            extraBottomHeight = newExtra;
            requestLayout();
        }
    }

    /**
     * Places the completion view below the last line, shifted by scrollY so it scrolls with the
     * lyrics. With 10 lines of 480 px, pad 120, footer text 60 and scrollY 1000, the view's top is
     * 4800 + 120 + 60 + 120 − 1000 = 4100.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = right - left;
        int h = bottom - top;

        if (contentView != null) {
            contentView.layout(0, 0, w, h);
        }

        if (completePlayView != null && completePlayView.getVisibility() == VISIBLE) {
            int topMargin = 0;
            if (lineGroups != null && !lineGroups.isEmpty()) {
                topMargin = (int) (lineGroups.size() * lineHeight);
            }

            if (completePlayView.getMeasuredHeight() == 0) {
                completePlayView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }

            int vH = completePlayView.getMeasuredHeight();
            float pad = lineHeight / 4f;

            float footerH = 0f;
            if (footerInfoText != null && !footerInfoText.trim().isEmpty()) {
                float footerSz = normalTextSize * 0.8f;
                textPaint.setTextSize(footerSz);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                footerH = (fm.bottom - fm.top);
            }

            int l = 0;
            int t = (int) (topMargin + pad + footerH + pad - scrollY);
            int r = w;
            int b = t + vH;

            completePlayView.layout(l, t, r, b);
        }
    }

    public View getCompletePlayView() {
        return completePlayView;
    }

    public int getLinesCount() {
        if (lineGroups != null) {
            return lineGroups.size();
        }
        return 0;
    }

    /**
     * Blank text is stored as null, which removes the footer row from the height calculation.
     */
    public void setFooterInfoText(String text) {
        footerInfoText = text == null || text.trim().isEmpty() ? null : text;
        updateFooterHeight();
        invalidate();
    }

    /**
     * 设置底部额外高度（用于扩大可滚动区域）
     */
    public void setExtraBottomHeight(float heightPixels) {
        // Negative heights are stored as 0. Layout and redraw are requested only when the given
        // value differs from the stored one.
        if (extraBottomHeight != heightPixels) {
            this.extraBottomHeight = Math.max(0, heightPixels);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Keeps centerLineY in step with the height, since every line position and clamp depends on
     * it; a deferred reset to the first line happens here.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerLineY = h * centerLineBias;

        if (pendingCenterReset) {
            scrollToFirstLine();
            pendingCenterReset = false;
        }
        invalidate();
    }

    /**
     * Out-of-range values are clamped: 0.1 on a 1000 px view becomes 0.2, so centerLineY becomes
     * 200.
     */
    public void setCenterLineBias(float bias) {
        if (bias < 0.2f) bias = 0.2f;
        if (bias > 0.8f) bias = 0.8f;
        centerLineBias = bias;
        centerLineY = getHeight() * centerLineBias;
        invalidate();
    }

    /**
     * Gives outside code access to the private scroll limits.
     */
    public static float maxScrollOf(LyricDisplayView v) {
        return v.getMaxScrollY();
    }

    public static float minScrollOf(LyricDisplayView v) {
        return v.getMinScrollY();
    }

    /**
     * getMaxScrollY is never below getLineY(0), so the clamp range is never inverted.
     */
    public final float clampScrollY(float y) {
        float min = getMinScrollY();
        float max = getMaxScrollY();
        return Math.max(min, Math.min(max, y));
    }

    public final float getLineY(int lineIndex) {
        if (lineGroups.isEmpty() || lineIndex < 0) return 0f;
        return (lineIndex * lineHeight + lineHeight / 2f) - centerLineY;
    }

    /**
     * Jumps without animation and stops any running fling or scroll first; it does not invalidate,
     * so the caller or the next frame must redraw.
     */
    public final void scrollToFirstLine() {
        if (lineGroups == null || lineGroups.isEmpty()) return;
        if (lyricScroller != null && !lyricScroller.isFinished()) lyricScroller.forceFinished(true);
        scrollY = clampScrollY(getLineY(0));
    }

    /**
     * Animates from the current offset to the maximum over 500 ms. Both ends are truncated to int
     * for the scroller, and computeScroll clamps each frame.
     */
    public final void scrollToBottom() {
        if (lyricScroller != null && !lyricScroller.isFinished()) lyricScroller.forceFinished(true);
        float maxY = Math.min(Float.MAX_VALUE, getMaxScrollY());
        float startY = scrollY;
        float endY = maxY;
        lyricScroller.startScroll(0, (int) startY, 0, (int) (endY - startY), 500);
        invalidate();
    }

    /**
     * The duration is one bar plus one beat: with meter 4 and a 500 ms beat, that is 4 × 500 + 500
     * = 2500 ms. The meter comes from the current step, then from the focused step, then from the
     * default. The target is not clamped here; computeScroll clamps every frame.
     */
    public final void scrollToLine(int lineIndex) {
        if (lineGroups.isEmpty() || lineIndex < 0 || lineIndex >= lineGroups.size()) return;
        float targetY = getLineY(lineIndex);

        StepData stepData;
        if (currentStepIndex >= 0 && currentStepIndex < steps.size()) {
            stepData = steps.get(currentStepIndex);
        } else if (focusedStepIndex >= 0 && focusedStepIndex < steps.size()) {
            stepData = steps.get(focusedStepIndex);
        } else {
            stepData = null;
        }

        int meterLocal = getStepMeter(stepData);
        long duration = meterLocal * beatInterval + beatInterval;

        if (duration <= 0) duration = 300;

        Log.d("LyricDisplayView", "【滚动动画时长】滚动到第 " + lineIndex + " 行，滚动时长 = " + duration + "ms, beatInterval=" + beatInterval + ", meter=" + meterLocal + ", 当前scrollY=" + scrollY + ", 目标scrollY=" + targetY);

        float startY = scrollY;
        float endY = targetY;
        lyricScroller.startScroll(0, (int) startY, 0, (int) (endY - startY), (int) duration);
        invalidate();
    }

    /**
     * The limit is the larger of "last line on the centre line" and "bottom of lines plus extra
     * height at the view's bottom edge". For example, with 10 lines of 480, centerLineY 600, extra
     * 600 and a height of 2000, the limits are 3960 and 3400, so the result is 3960.
     */
    private float getMaxScrollY() {
        if (lineGroups.isEmpty()) return 0f;
        float lastLineY = getLineY(lineGroups.size() - 1);
        if (extraBottomHeight > 0f && getHeight() > 0) {
            float virtualBottom = (lineGroups.size() * lineHeight + extraBottomHeight);
            float maxScrollWithPadding = virtualBottom - getHeight();
            return Math.max(lastLineY, maxScrollWithPadding);
        }
        return lastLineY;
    }

    private float getMinScrollY() {
        if (lineGroups.isEmpty()) return 0f;
        return getLineY(0);
    }

    /**
     * A null list becomes empty. A new line starts at each step flagged as a line start, but only
     * when the buffer already holds steps, so the first step always opens a line. After grouping,
     * completion is cleared and focus goes to the first chord, ending at the next chord, with the
     * fade flash.
     */
    public void setSteps(List<StepData> list) {
        this.steps = list != null ? list : new ArrayList<>();

        ArrayList<List<StepData>> groups = new ArrayList<>();
        if (this.steps != null && !this.steps.isEmpty()) {
            ArrayList<StepData> buf = new ArrayList<>();
            for (StepData sd : this.steps) {
                if (sd.isLineStart() && !buf.isEmpty()) {
                    groups.add(new ArrayList<>(buf));
                    buf.clear();
                }
                buf.add(sd);
            }
            if (!buf.isEmpty()) groups.add(buf);
        }
        lineGroups = groups;

        post(new LyricDisplayRunnable(this, 0));
        playbackComplete = false;
        int firstChord = findFirstChordIndex();
        if (firstChord >= 0) {
            int end = findNextChordIndex(firstChord + 1);
            setFocusedSteps(firstChord, end, true);
        }
        invalidate();
        requestLayout();
    }

    /**
     * Each frame of a scroller animation writes the clamped position into scrollY, then redraws
     * the child and re-runs layout so the completion view follows the scroll.
     */
    @Override
    public final void computeScroll() {
        if (lyricScroller.computeScrollOffset()) {
            float y = lyricScroller.getCurrY();
            scrollY = clampScrollY(y);
            refreshContent();
        }
    }

    public final void refreshContent() {
        if (contentView != null) contentView.invalidate();
        requestLayout();
    }

    public void setOnChordStepClickListener(ChordStepClickListener l) {
        this.chordStepClickListener = l;
    }

    /**
     * Non-positive BPM falls back to 120. The beat length is truncated to whole milliseconds: 120
     * gives 500 and 90 gives 666.
     */
    public void setBpmAndMeter(int bpmValue) {
        this.bpm = (bpmValue > 0) ? bpmValue : 120;
        long beat = (long) (60000.0 / this.bpm);
        this.beatInterval = beat;
    }

    public void setBeatInterval(long interval) {
        this.beatInterval = interval;
    }

    public void setBeatCount(int count) {
        this.beatCount = count;
    }

    public final int getStepMeter(StepData sd) {
        if (sd == null || sd.getMeter() <= 0) return defaultMeter;
        return sd.getMeter();
    }

    /**
     * Resets progress to 0 even when the animator is not running, so the drawing layer never shows
     * a stale sweep.
     */
    public final void cancelBeatAnimation() {
        if (beatAnimator != null && beatAnimator.isRunning()) beatAnimator.cancel();
        beatProgress = 0f;
    }

    /**
     * Both steps must be chord steps with a position (see getStepCenter), or the method returns
     * with the beat animation cancelled. The duration is beatInterval × beatCount, for example 500
     * × 4 = 2000 ms. If that is not positive, it is recomputed from bpm and the start step's
     * meter, and as a last resort set to 2000 ms.
     */
    public final void startBeatAnimation(int startStep, int endStep) {
        cancelBeatAnimation();
        float[] s = getStepCenter(startStep);
        float[] e = getStepCenter(endStep);
        if (s == null || e == null) return;

        float startX = s[0], startY = s[1];
        float endX = e[0];
        float baseY = startY;

        long duration = beatInterval * beatCount;
        if (duration <= 0) {
            StepData sd = null;
            if (startStep >= 0 && startStep < steps.size()) sd = steps.get(startStep);
            int m = getStepMeter(sd);
            duration = (long) (60000.0 / bpm * m);
            if (duration <= 0) duration = 2000;
        }

        final long finalDuration = duration;
        final float startXf = startX;
        final float endXf = endX;
        final float baseYf = baseY;

        beatProgress = 0f;

        if (beatAnimator != null) {
            beatAnimator.setDuration(finalDuration);
            beatAnimator.start();
        }
    }

    /**
     * Returns {x, y} in view coordinates for a chord step's lyric centre, or null for a non-chord
     * step, a step without a lyric, or a step outside the lines. Positions are always computed at
     * normalTextSize, even for the enlarged centre line.
     */
    public final float[] getStepCenter(int stepIndex) {
        if (steps == null || stepIndex < 0 || stepIndex >= steps.size() || steps.get(stepIndex).getChordId() == null) {
            return null;
        }
        int lineIdx = lineIndexOfStep(stepIndex);
        if (lineIdx < 0 || lineIdx >= lineGroups.size()) return null;

        int lineStart = 0;
        for (int i = 0; i < lineIdx; i++) lineStart += lineGroups.get(i).size();
        List<StepData> line = lineGroups.get(lineIdx);
        int posInLine = stepIndex - lineStart;
        if (posInLine < 0 || posInLine >= line.size()) return null;

        float centerX = getWidth() / 2f;
        float cy = lineHeight / 2f + lineIdx * lineHeight - scrollY;

        // 居中宽度只计算歌词文字宽度
        float totalW = 0f;
        // Only steps with a non-null lyric count towards the centred line width, while the
        // step-by-step advance below uses measureStepWidth for every preceding step.
        for (StepData sd : line) {
            if (sd.getLyric() != null) {
                totalW = measureLyricWidth(textPaint, sd.getLyric(), normalTextSize) + stepSpacing + totalW;
            }
        }
        // The trailing stepSpacing added after the last step is removed so that the line is
        // centred on its text, not on its text plus one gap.
        float startX = centerX - (!line.isEmpty() ? totalW - stepSpacing : totalW) / 2f;
        for (int i = 0; i < posInLine; i++) {
            StepData sd = line.get(i);
            startX += measureStepWidth(textPaint, sd, sd != null ? sd.getLyric() : "", normalTextSize) + stepSpacing;
        }

        StepData target = line.get(posInLine);
        if (target.getLyric() == null) return null;
        // The y value moves the vertical centre of the text's bounds (the midpoint of the font's
        // top and bottom) onto the line centre.
        return new float[]{measureLyricWidth(textPaint, target.getLyric(), normalTextSize) / 2f + startX,
                cy - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2f};
    }

    public final void cancelPendingCallback() {
        if (pendingCallback != null) {
            mainHandler.removeCallbacks(pendingCallback);
            pendingCallback = null;
        }
    }

    public void setCurrentStepIndex(int index) {
        this.currentStepIndex = index;
        invalidate();
    }

    /**
     * Completion marks the focused chord itself as played, stops the pulse and fade, cancels the
     * countdown and the beat sweep, and clears the fade state. Passing false only clears the flag;
     * the next focus change restarts the animations.
     */
    public void setPlaybackComplete(boolean complete) {
        this.playbackComplete = complete;
        if (complete) {
            // 播放结束时，将当前高亮的和弦标记为已播放
            if (focusedStepIndex >= 0) {
                highlightedSteps.add(focusedStepIndex);
            }

            // 停止所有动画
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseScale = 1.0f;
            }
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                highlightAlpha = 0;
                lastPlayedIndex = -1;
            }

            // 取消所有定时器和回调
            cancelPendingCallback();
            cancelBeatAnimation();

            resetHighlight(false);
        }
        invalidate();
    }

    public final int findFirstChordIndex() {
        if (steps != null && !steps.isEmpty()) {
            for (int i = 0; i < steps.size(); i++) {
                if (steps.get(i).getChordId() != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The search includes start itself. A start equal to steps.size(), as after the last step,
     * returns −1, which setFocusedSteps treats as "no following chord".
     */
    public final int findNextChordIndex(int start) {
        if (steps != null && start >= 0 && start < steps.size()) {
            for (int i = start; i < steps.size(); i++) {
                if (steps.get(i).getChordId() != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final int findPrevChordIndex(int start) {
        if (steps != null && start >= 0 && start < steps.size()) {
            for (int i = start; i >= 0; i--) {
                if (steps.get(i).getChordId() != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Marks only the steps strictly between the two chords: with start 3 and end 7, steps 4, 5 and
     * 6 are added if their lyrics are non-blank. The start chord step is not added. Afterwards all
     * pulse, fade and flash state is cleared and highlightLevel is set to 1.
     */
    public final void markPlayedRange(int startIdx, int endIdx) {
        resetHighlight(true);
        cancelPendingCallback();
        cancelBeatAnimation();

        if (steps != null && startIdx >= 0 && endIdx >= 0) {
            for (int i = startIdx + 1; i <= endIdx - 1 && i < steps.size(); i++) {
                StepData s = steps.get(i);
                if (s == null) continue;
                String txt = s.getLyric();
                if (txt != null && !txt.trim().isEmpty()) {
                    highlightedSteps.add(i);
                }
            }
        }

        fadeActive = false;
        highlightLevel = 1f;
        fadeLine = -1;
        fadeOffset = 0f;
        if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel();
        pulseScale = 1.0f;
        if (fadeAnimator != null) fadeAnimator.cancel();
        highlightAlpha = 0;
    }

    /**
     * Unlike markPlayedRange, this includes the focused step and everything before it, still
     * skipping blank lyrics.
     */
    public final void markPlayedUpToCurrent() {
        if (focusedStepIndex < 0 || steps == null) return;
        for (int i = 0; i <= focusedStepIndex && i < steps.size(); i++) {
            StepData s = steps.get(i);
            if (s == null) continue;
            String txt = s.getLyric();
            if (txt != null && !txt.trim().isEmpty()) {
                highlightedSteps.add(i);
            }
        }
        invalidate();
        Log.d("LyricDisplayView", "标记当前和弦及之前的所有已播放文字为灰色：步骤范围=0-" + focusedStepIndex);
    }

    /**
     * Restores full opacity on the active fill and white ring paints and forgets the last pointer
     * position (−1 means none).
     */
    public final void resetFadeState() {
        highlightLevel = 0f;
        fadeProgress = 0f;
        highlightedLine = -1;
        highlightedStep = -1;
        lastPointerY = -1;
        lastPointerX = -1;
        if (activeFillPaint != null) activeFillPaint.setAlpha(255);
        if (whiteRingPaint != null) whiteRingPaint.setAlpha(255);
    }

    /**
     * Cancels and drops any start or end animator and clears the fade fields.
     */
    public final void resetHighlight(boolean fadeOut) {
        if (fadeOut) resetting = true;
        if (startAnimator != null) {
            startAnimator.cancel();
            startAnimator = null;
        }
        if (endAnimator != null) {
            endAnimator.cancel();
            endAnimator = null;
        }
        fadeActive = false;
        fadeLine = -1;
        fadeOffset = 0f;
        invalidate();
        if (fadeOut) resetting = false;
    }

    /**
     * Walks the lines with a running start index. For line sizes 3 and 4, step 5 falls into the
     * range [3, 7), so the result is 1. Steps beyond the last line give −1.
     */
    public final int lineIndexOfStep(int stepIndex) {
        int start = 0;
        for (int lineIdx = 0; lineIdx < lineGroups.size(); lineIdx++) {
            int size = lineGroups.get(lineIdx).size();
            if (stepIndex >= start && stepIndex < start + size) {
                return lineIdx;
            }
            start += size;
        }
        return -1;
    }

    /**
     * True when y falls inside a line's band and x is within that line's width plus a small
     * margin. It is used on ACTION_DOWN to claim touches on a lyric line even when no chord is
     * under the finger.
     */
    public final boolean isTouchInLine(float x, float y) {
        if (lineGroups == null || lineGroups.isEmpty() || getWidth() <= 0 || getHeight() <= 0)
            return false;
        int viewW = getWidth();
        int viewH = getHeight();
        float centerX = viewW / 2f;

        for (int lineIdx = 0; lineIdx < lineGroups.size(); lineIdx++) {
            List<StepData> line = lineGroups.get(lineIdx);
            if (line == null || line.isEmpty()) continue;

            float baseY = lineIdx * lineHeight + lineHeight / 2f;
            float cy = baseY - scrollY;
            float lineTop = cy - lineHeight / 2f;
            float lineBottom = cy + lineHeight / 2f;

            // Skips lines more than one line height outside the view before measuring any text.
            if (lineBottom < -lineHeight || lineTop > viewH + lineHeight) continue;
            if (y < lineTop || y > lineBottom) continue;

            // A line within a third of a line height of centerLineY is measured at the centre
            // size. Other lines use their state: played lines are measured at 90% of the normal
            // size, the current line at the centre size, and unplayed lines at the normal size.
            boolean isCenterLine = Math.abs(cy - centerLineY) < lineHeight / 3f;
            int state = computeLineHighlight(lineIdx);
            float baseLyricSize;
            if (isCenterLine) {
                baseLyricSize = centerTextSize;
            } else {
                int ordinal = state - 1;
                baseLyricSize = ordinal == 0
                        ? normalTextSize * 0.9f
                        : (ordinal == 1 ? centerTextSize : normalTextSize);
            }

            float totalWidth = 0f;
            for (StepData sd : line) {
                if (sd == null) continue;
                String lyric = sd.getLyric() != null ? sd.getLyric() : "";
                totalWidth += measureStepWidth(textPaint, sd, lyric, baseLyricSize) + stepSpacing;
            }
            if (!line.isEmpty()) totalWidth -= stepSpacing;

            float startX = centerX - totalWidth / 2f;
            float endX = startX + totalWidth;

            // The horizontal margin is the larger of the chord box inset and 5% of the line
            // height; with lineHeight 480 that is 24 px.
            float yAdjust = lineHeight * 0.05f;
            float paddingX = Math.max(chordBoxInset, yAdjust);

            float xRangeStart = startX - paddingX;
            float xRangeEnd = endX + paddingX;

            if (x >= xRangeStart && x <= xRangeEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the global index of the chord step under the point, or −1. Only chord steps can be
     * hit. The hit box is the union of the lyric box and the chord label box above it, grown on
     * every side by the larger of 6 dp and 12% of the text size. Text sizes follow the same rule
     * as isTouchInLine, so touch areas match what is drawn at each size.
     */
    public final int findStepAt(float x, float y) {
        if (steps == null || lineGroups == null || lineGroups.isEmpty()) return -1;
        int viewW = getWidth();
        int viewH = getHeight();
        float centerX = viewW / 2f;

        for (int lineIdx = 0; lineIdx < lineGroups.size(); lineIdx++) {
            List<StepData> line = lineGroups.get(lineIdx);
            float baseY = lineIdx * lineHeight + lineHeight / 2f;
            float cy = baseY - scrollY;

            if (y < cy - lineHeight / 2f || y > cy + lineHeight / 2f) continue;

            boolean isCenterLine = Math.abs(cy - centerLineY) < lineHeight / 3f;
            int state = computeLineHighlight(lineIdx);
            float baseLyricSize;
            if (isCenterLine) {
                baseLyricSize = centerTextSize;
            } else {
                int ordinal = state - 1;
                baseLyricSize = ordinal == 0
                        ? normalTextSize * 0.9f
                        : (ordinal == 1 ? centerTextSize : normalTextSize);
            }
            textPaint.setTextSize(baseLyricSize);

            int gbase = 0;
            for (int i = 0; i < lineIdx; i++) gbase += lineGroups.get(i).size();

            float totalW = 0f;
            for (StepData sd : line) {
                String lyric = sd != null && sd.getLyric() != null ? sd.getLyric() : "";
                totalW += measureStepWidth(textPaint, sd, lyric, baseLyricSize) + stepSpacing;
            }
            if (!line.isEmpty()) totalW -= stepSpacing;

            float startX = centerX - totalW / 2f;
            for (int li = 0; li < line.size(); li++) {
                StepData s = line.get(li);
                String lyric = s != null && s.getLyric() != null ? s.getLyric() : "";
                float tw = measureLyricWidth(textPaint, lyric, baseLyricSize);
                float cellW = measureStepWidth(textPaint, s, lyric, baseLyricSize);
                if (s != null && s.getChordId() != null) {
                    int gIdx = gbase + li;
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    float by = cy - (fm.top + fm.bottom) / 2f;
                    float box = Math.max(getResources().getDisplayMetrics().density * 6f, baseLyricSize * 0.12f);
                    float cx = startX + cellW / 2f;
                    float lx1 = cx - tw / 2f - chordBoxInset;
                    float lx2 = cx + tw / 2f + chordBoxInset;
                    float ly1 = by + fm.ascent - baseLyricSize * 0.08f;
                    float ly2 = by + fm.descent + baseLyricSize * 0.08f;

                    // The chord label and its padding scale with the same ratio as the lyric: a
                    // lyric at 58 px against a normal size of 48 scales the chord by about 1.21.
                    float s0 = baseLyricSize / normalTextSize;
                    float chordSize = chordTextSize * s0;
                    chordPaint.setTextSize(chordSize);
                    Paint.FontMetrics cfm = chordPaint.getFontMetrics();
                    float chordBoxPad = baseLyricSize / normalTextSize * chordBoxPadding;
                    float chordTw;
                    // If the chord library fails or has no display name, the label width is
                    // estimated as two times the chord text size, so the step stays tappable.
                    try {
                        ChordInfo ci = ChordLibrary.getChord(s.getChordId());
                        if (ci != null && ci.getDisplayName() != null) {
                            chordTw = chordPaint.measureText(ci.getDisplayName());
                        } else {
                            chordTw = chordSize * 2f;
                        }
                    } catch (Throwable ignore) {
                        chordTw = chordSize * 2f;
                    }
                    float halfChordTw = chordTw / 2f;
                    float chordBoxH = chordBoxPad * 2f + (cfm.bottom - cfm.top);
                    // The chord baseline sits chordLyricGap above the lyric's ascent, and the
                    // label box extends upwards from there by its text height plus padding on both
                    // sides.
                    float chordBaselineY = by + fm.ascent - chordLyricGap;

                    float hitMinX = Math.min(lx1, cx - halfChordTw - chordBoxPad) - box;
                    float hitMaxX = Math.max(lx2, cx + halfChordTw + chordBoxPad) + box;
                    float hitMinY = Math.min(ly1, (chordBaselineY - chordBoxH)) - box;
                    float hitMaxY = Math.max(ly2, chordBaselineY) + box;

                    // 当前和弦随脉冲动画放大点击区域
                    if (gIdx == focusedStepIndex) {
                        // The focused chord's box is re-centred on the lyric x and its vertical
                        // middle, then scaled, so pulseScale grows it evenly in every direction.
                        float midY = (hitMinY + hitMaxY) / 2f;
                        float scale = Math.max(1.0f, pulseScale);
                        float halfW = (hitMaxX - hitMinX) / 2f * scale;
                        float halfH = (hitMaxY - hitMinY) / 2f * scale;
                        hitMinX = cx - halfW;
                        hitMaxX = cx + halfW;
                        hitMinY = midY - halfH;
                        hitMaxY = midY + halfH;
                    }

                    if (x >= hitMinX && x <= hitMaxX && y >= hitMinY && y <= hitMaxY) {
                        return gIdx;
                    }
                }
                startX += cellW + stepSpacing;
            }
        }
        return -1;
    }

    // 返回 1 = 已播放行，2 = 当前行，3 = 未播放行
    public final int computeLineHighlight(int lineIndex) {
        int lineStartIdx = 0;
        for (int i = 0; i < lineIndex; i++) lineStartIdx += lineGroups.get(i).size();
        if (currentStepIndex < 0) return 3;
        int lineEndIdx = lineStartIdx + lineGroups.get(lineIndex).size() - 1;
        if (playbackComplete) return 1;

        if (focusedEndIndex < 0 && focusedStepIndex >= 0) {
            int lastChordIdx = -1;
            for (int idx = lineStartIdx; idx <= lineEndIdx; idx++) {
                if (idx < steps.size() && steps.get(idx).getChordId() != null) {
                    lastChordIdx = idx;
                }
            }
            if (lastChordIdx >= 0 && lastChordIdx == focusedStepIndex) return 1;
        }
        if (lineEndIdx < currentStepIndex) return 1;
        if (lineStartIdx <= currentStepIndex && currentStepIndex <= lineEndIdx) return 2;
        return 3;
    }

    /**
     * Measures one fixed character once and caches its width. Later calls return at once, whatever
     * size they pass.
     */
    public final void measureSpaceWidth(float sizePx) {
        if (spaceCharWidth > 0) return;
        float oldSize = sizePx > 0 ? sizePx : normalTextSize;
        textPaint.setTextSize(oldSize);
        spaceCharWidth = textPaint.measureText("\u4e00");
    }

    /**
     * Blank text, or text that measures 0.5 px or less, still gets a visible width of at least
     * 1.05 × the size (50.4 px at 48) so empty chord cells keep a box. This sets the paint's text
     * size as a side effect.
     */
    public final float measureLyricWidth(Paint paint, String text, float textSizePx) {
        if (text == null || text.trim().isEmpty()) {
            measureSpaceWidth(textSizePx);
            return Math.max(spaceCharWidth, textSizePx * 1.05f);
        }
        paint.setTextSize(textSizePx);
        float measured = paint.measureText(text);
        if (measured <= 0.5f) {
            float fallback = textSizePx * 1.05f;
            float sw = spaceCharWidth > 0 ? spaceCharWidth : fallback;
            return Math.max(fallback, sw);
        }
        return measured;
    }

    /**
     * A chord step is never narrower than its box. With a 30 px lyric at size 48, inset 5.76 and
     * boxPaddingY 2.4, the minimum is 4.8 + 11.52 + 50.4 = 66.72, the text-based width is 46.32,
     * and the result is 66.72. A lyric made only of digits is also at least 1.25 × the size.
     */
    public final float measureStepWidth(Paint paint, StepData sd, String lyric, float textSizePx) {
        boolean hasChord = (sd != null && sd.getChordId() != null);
        boolean emptyLyric = (lyric == null || lyric.trim().isEmpty());
        if (!hasChord && emptyLyric) {
            return textSizePx * emptyLineRatio;
        }
        float tw = measureLyricWidth(paint, lyric, textSizePx);
        if (!hasChord) return tw;

        float minByLyric = boxPaddingY * 2f + (chordBoxInset * 2f + 1.05f * textSizePx);
        float candidate = boxPaddingY * 2f + (chordBoxInset * 2f + tw);
        float base = Math.max(minByLyric, candidate);
        if (lyric != null) {
            String digits = lyric.trim();
            boolean allDigits = digits.length() > 0;
            for (int i = 0; i < digits.length(); i++) {
                char c = digits.charAt(i);
                if (!Character.isDigit(c)) {
                    allDigits = false;
                    break;
                }
            }
            if (allDigits) base = Math.max(base, textSizePx * 1.25f);
        }
        return Math.max(tw, base);
    }

    /**
     * Draws the chord's display name centred on cx, with its padded box top at cy. Colour and size
     * follow the highlight flag and the lyric's scale against normalTextSize. Null ids, unknown
     * chords and blank names draw nothing.
     */
    public final void drawChord(Canvas canvas, float cx, float cy, Integer chordId, float textSizePx, boolean highlighted) {
        if (chordId == null) return;
        ChordInfo chord = ChordLibrary.getChord(chordId);
        if (chord == null) return;
        String text = chord.getDisplayName();
        if (StringUtils.isNullOrBlank(text)) return;

        int textColor = highlighted ? chordHighlightColor : chordGrayColor;
        chordPaint.setColor(textColor);
        float s = textSizePx / normalTextSize;
        float adjustedSize = chordTextSize * s;
        chordPaint.setTextSize(adjustedSize);
        Paint.FontMetrics fm = chordPaint.getFontMetrics();
        float tw = chordPaint.measureText(text);
        float th = fm.bottom - fm.top;
        float borderPadY = textSizePx / normalTextSize * chordBoxPadding;
        float halfW = tw / 2f;
        float left = cx - halfW - borderPadY;
        float top = cy - borderPadY;
        float right = cx + halfW + borderPadY;
        float bottom = cy + th + borderPadY;
        new RectF(left, top, right, bottom);
        // Subtracting the font's top puts the baseline where the highest glyph just touches the
        // top of the box.
        float baseY = top - fm.top;
        canvas.drawText(text, cx, baseY, chordPaint);
    }

    /**
     * Nulling the animators and the Lottie drawable makes the null checks in setFocusedSteps,
     * setPlaybackComplete and loadLottieAnimation skip them after detach; the handler is emptied
     * so no countdown runs on a detached view.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (beatAnimator != null) {
            beatAnimator.cancel();
            beatAnimator = null;
        }
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
            highlightAnimator = null;
        }
        if (pulseDrawable != null) {
            pulseDrawable.cancelAnimation();
            pulseDrawable = null;
        }
        cancelPendingCallback();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Obtained when a touch sequence starts and recycled on ACTION_UP, ACTION_CANCEL or a rejected
     * ACTION_DOWN.
     */
    public VelocityTracker velocityTracker;

    /**
     * The width is always the spec size. The height is the content height (lines × lineHeight plus
     * the extra bottom height) under UNSPECIFIED, that value capped by the spec under AT_MOST, and
     * the spec height under EXACTLY. For example, 10 × 480 + 600 = 5400 under AT_MOST 2000 gives
     * 2000.
     */
    @Override
    public final void onMeasure(int wms, int hms) {
        int w = MeasureSpec.getSize(wms);
        int h = MeasureSpec.getSize(hms);
        int mode = MeasureSpec.getMode(hms);

        int contentH = 0;
        if (lineGroups != null && !lineGroups.isEmpty()) {
            contentH = (int) (lineGroups.size() * lineHeight);
        }

        if (extraBottomHeight > 0f) {
            contentH += (int) extraBottomHeight;
        }

        int finalH = h;
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                int suggestedMin = getSuggestedMinimumHeight();
                finalH = Math.min(h, Math.max(contentH, suggestedMin));
            } else {
                finalH = Math.max(contentH, getSuggestedMinimumHeight());
            }
        }

        setMeasuredDimension(w, finalH);
    }

    /**
     * ACTION_DOWN is claimed only over a chord or a lyric line; otherwise it returns false so the
     * parent gets the whole gesture. A move beyond the touch slop becomes a drag that stops the
     * parent from intercepting, and a release without dragging is treated as a tap on a chord.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        // 记录速度
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                pressedFlag = true;
                touchDownX = x;
                touchDownY = y;

                // A touch stops any running scroll animation immediately, so the lyrics halt under
                // the finger.
                if (!lyricScroller.isFinished()) {
                    lyricScroller.forceFinished(true);
                }

                int stepIdx = findStepAt(x, y);
                boolean inLine = isTouchInLine(x, y);
                if (stepIdx >= 0 || inLine) {
                    if (gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                    }
                    return true;
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pressedFlag) {
                    float dx0 = Math.abs(x - touchDownX);
                    float dy0 = Math.abs(y - touchDownY);
                    if (dx0 > touchSlop || dy0 > touchSlop) {
                        dragging = true;
                        pressedFlag = false;
                        // From here until ACTION_UP or ACTION_CANCEL, the parent cannot take over
                        // the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    if (gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                    }
                    return true;
                }
                // Moves are consumed even before the slop is crossed, so the view keeps the
                // gesture it claimed on ACTION_DOWN.
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                    }
                } else {
                    int clickedStep = findStepAt(x, y);
                    if (clickedStep >= 0) {
                        if (playbackComplete) {
                            setPlaybackComplete(false);
                        }
                        // playFade is false for taps, so choosing a chord by hand does not trigger
                        // the fade flash. The next chord found after the tapped one becomes the
                        // end of the range.
                        setFocusedSteps(clickedStep, findNextChordIndex(clickedStep + 1), false);
                        int line = lineIndexOfStep(clickedStep);
                        if (line >= 0) scrollToLine(line);
                        if (chordStepClickListener != null) {
                            // 传递到Activity层处理点击和弦的逻辑
                            SingAlongActivity activity = ((SingAlongListener) chordStepClickListener).activity;
                            if (activity.songData != null && activity.songData.getSteps() != null &&
                                clickedStep >= 0 && clickedStep < activity.songData.getSteps().size()) {
                                StepData stepData = activity.songData.getSteps().get(clickedStep);
                                if (stepData.getChordId() != null) {
                                    activity.currentStepIndex = clickedStep;
                                    ChordInfo chordInfo = activity.getCurrentChordInfo();
                                    if (chordInfo == null) {
                                        android.util.Log.w(activity.TAG, "【手动点击和弦】未找到和弦信息，步骤索引: " + clickedStep);
                                    } else {
                                        activity.currentChord = chordInfo;
                                        activity.updateCurrentStep(stepData);
                                        activity.sendLightForChord(activity.currentChord);
                                    }
                                }
                            }
                        }
                        // Lets a registered click listener and the accessibility click event fire
                        // for a chord tap.
                        super.performClick();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                pressedFlag = false;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                pressedFlag = false;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // Returning false after a cancel tells the dispatcher this view did not consume
                // the event; the drag state is already reset.
                return false;
        }
        return super.onTouchEvent(event);
    }

    // 绘制层 LyricLinesView 读取的属性
    public Paint getActiveFillPaint() { return activeFillPaint; }
    public int getBeatCount() { return beatCount; }
    public float getBeatProgress() { return beatProgress; }
    public float getBoxInset() { return chordBoxInset; }
    public float getBoxPaddingX() { return boxPaddingX; }
    public float getBoxPaddingY() { return boxPaddingY; }
    public float getBoxRadius() { return boxRadius; }
    public float getCenterLineY() { return centerLineY; }
    public float getCenterTextSize() { return centerTextSize; }
    public float getChordBoxPadding() { return chordBoxPadding; }
    public int getChordGrayColor() { return chordGrayColor; }
    public float getChordLyricGap() { return chordLyricGap; }
    public float getChordOffset() { return chordOffset; }
    public Paint getChordPaint() { return chordPaint; }
    public float getChordTextSize() { return chordTextSize; }
    public int getDefaultBeatCount() { return defaultBeatCount; }
    public boolean getFadeActive() { return fadeActive; }
    public int getFadeLine() { return fadeLine; }
    public float getFadeOffset() { return fadeOffset; }
    public float getFadeProgress() { return fadeProgress; }
    public int getFillColor() { return fillColor; }
    public Paint getBeatDotPaint() { return beatDotPaint; }
    public int getFocusedEndIndex() { return focusedEndIndex; }
    public int getFocusedStepIndex() { return focusedStepIndex; }
    public String getFooterInfoText() { return footerInfoText; }
    public Paint getGrayFillPaint() { return grayFillPaint; }
    public Paint getGrayRingPaint() { return grayRingPaint; }
    public int getHighlightAlpha() { return highlightAlpha; }
    public float getHighlightLevel() { return highlightLevel; }
    public Paint getHighlightRingPaint() { return highlightRingPaint; }
    public float getHighlightStrokeWidth() { return highlightStrokeWidth; }
    public int getHighlightedLine() { return highlightedLine; }
    public int getHighlightedStep() { return highlightedStep; }
    public HashSet<Integer> getHighlightedSteps() { return highlightedSteps; }
    public int getLastPlayedIndex() { return lastPlayedIndex; }
    public float getLastPointerX() { return lastPointerX; }
    public float getLastPointerY() { return lastPointerY; }
    public ArrayList<List<StepData>> getLineGroups() { return lineGroups; }
    public float getLineHeight() { return lineHeight; }
    public LottieComposition getLottieComposition() { return lottieComposition; }
    public int getLyricGrayColor() { return lyricGrayColor; }
    public float getMinLinePx() { return minLinePx; }
    public float getNormalTextSize() { return normalTextSize; }
    public int getPendingLineIndex() { return pendingLineIndex; }
    public boolean getPlaybackComplete() { return playbackComplete; }
    public LottieDrawable getPulseDrawable() { return pulseDrawable; }
    public float getPulseScale() { return pulseScale; }
    public float getScaleFactor() { return scaleFactor; }
    /**
     * Returns the content offset scrollY, not View.getScrollY, which this view never changes.
     */
    public float getScrollOffset() { return scrollY; }
    public SparseIntArray getStepChordMap() { return stepChordMap; }
    public float getStepInnerGap() { return stepInnerGap; }
    public float getStepSpacing() { return stepSpacing; }
    public Paint getTextPaint() { return textPaint; }
    public Paint getWhiteRingPaint() { return whiteRingPaint; }
    /**
     * Used by outside code to record the last pointer position; resetFadeState sets both
     * coordinates back to −1.
     */
    public void setLastPointerX(float x) { lastPointerX = x; }
    public void setLastPointerY(float y) { lastPointerY = y; }
}
