/*
 * Listens to a fade animation over the steps start to end, which are fixed at construction. On
 * end, each non-null step in that range with a non-blank lyric joins highlightedSteps, the fade
 * line is cleared, and the focus moves to the next chord with the pulse and beat animations
 * restarted. Cancel only clears fadeActive.
 */
package app.ui.lyric;

import android.animation.AnimatorListenerAdapter;

import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.ui.widget.LyricDisplayView;

public final class LyricRangeAnimatorListener extends AnimatorListenerAdapter {
    public final LyricDisplayView view;
    public final int start;
    public final int end;
    public LyricRangeAnimatorListener(LyricDisplayView view, int start, int end) {
        this.view = view;
        this.start = start;
        this.end = end;
    }
    @Override
    public final void onAnimationCancel(android.animation.Animator animation) {
        view.fadeActive = false;
    }
    @Override
    public final void onAnimationEnd(android.animation.Animator animation) {
        // While the view is resetting, the end is ignored: no steps are highlighted and the focus
        // does not move.
        if (view.resetting) {
                    return;
        }
        for (int i = start; i <= end && i < view.steps.size(); i++) {
            StepData step = view.steps.get(i);
            if (step != null) {
                String lyric = step.getLyric();
                if (lyric != null && !lyric.trim().isEmpty()) {
                    view.highlightedSteps.add(i);
                }
            }
        }

                view.fadeActive = false;
                // A fadeLine of -1 and a fadeOffset of 0 leave no line partly faded.
                view.fadeLine = -1;
                view.fadeOffset = 0f;
                view.highlightLevel = 1f;

                // 切换到下一个和弦
                int nextLine = view.focusedEndIndex;
                if (nextLine >= 0) {
                    int currentChordIndex = nextLine;
                    // The new focus runs from the old end to the chord after it. The old range is
                    // marked played unless it started at that same step.
                    int nextNextLine = view.findNextChordIndex(currentChordIndex + 1);

                    int prevStart = view.focusedStepIndex;
                    int prevEnd = view.focusedEndIndex;
                    if (prevStart >= 0 && prevStart != currentChordIndex) {
                        view.markPlayedRange(prevStart, prevEnd);
                    }

                    view.focusedStepIndex = currentChordIndex;
                    view.focusedEndIndex = nextNextLine;

                    // 从highlightedSteps中移除当前播放的索引（如果存在）
                    if (view.steps != null && currentChordIndex >= 0 && currentChordIndex < view.steps.size()) {
                        // The newly focused step leaves highlightedSteps, which undoes the loop
                        // above when that step lay between start and end.
                        view.highlightedSteps.remove(currentChordIndex);
                    }

                    view.resetFadeState();

                    if (currentChordIndex != 0) {
                        view.findPrevChordIndex(currentChordIndex - 1);
                    }

                    // 重置脉冲动画到初始状态并开始播放
                    if (view.pulseAnimator != null && view.pulseAnimator.isRunning()) {
                        view.pulseAnimator.cancel();
                    }
                    view.pulseScale = 1f;
                    if (view.pulseAnimator != null) {
                        view.pulseAnimator.start();
                    }

                    // 有下一个和弦时启动节拍动画，否则取消
                    if (nextNextLine >= 0) {
                        view.startBeatAnimation(currentChordIndex, nextNextLine);
                        view.updateBeatCount();
                    } else {
                        view.cancelPendingCallback();
                        view.cancelBeatAnimation();
                    }
                }

                view.invalidate();
    }
}
