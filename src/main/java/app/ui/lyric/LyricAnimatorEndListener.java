/*
 * Reacts to the end or cancel of the lyric view's animators, and kind chooses the action. Kind 0
 * ends the highlight of the last played line, and kind 1 clears the pending line after the Lottie
 * animation. Kind 2 and every other kind move the focus to the next chord. The old focused range
 * is marked played, focusedEndIndex becomes the new focused step, the pulse animator restarts from
 * scale 1, and a beat animation runs toward the following chord or stops when none is left.
 * Cancelling kind 2 or 3 also clears fadeActive.
 */
package app.ui.lyric;

import android.animation.AnimatorListenerAdapter;

import com.pritanex.app.ui.widget.LyricDisplayView;

public final class LyricAnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final LyricDisplayView view;
    public LyricAnimatorEndListener(LyricDisplayView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
        switch (kind) {
            case 2:
                view.fadeActive = false;
                break;
            case 3:
                view.fadeActive = false;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }
    @Override
    public final void onAnimationEnd(android.animation.Animator animation) {
        switch (kind) {
            case 0:
                // 高亮行动画结束后清理状态
                {
                    // Alpha 0 hides the highlight, and lastPlayedIndex -1 means no line is
                    // recorded as last played.
                    view.highlightAlpha = 0;
                    view.lastPlayedIndex = -1;
                    view.invalidate();
                }
                break;
            case 1:
                {
                    // Setting -1 clears the pending line once the Lottie pulse has finished.
                    view.pendingLineIndex = -1;
                    view.refreshContent();
                }
                break;
            case 2:
                {
                    view.fadeActive = false;
                    view.highlightLevel = 1f;
                    {
                        // The chord after the current one becomes the new focus. A negative value
                        // means there is no next chord, so only the redraw below happens.
                        int nextLine = view.focusedEndIndex;
                        if (nextLine >= 0) {
                            // The following chord is searched from the next step on. Example: with
                            // a focus of 2 to 5 and the next chord at 8, steps 2 to 5 are marked
                            // played and the focus becomes 5 to 8.
                            int nextNextLine = view.findNextChordIndex(nextLine + 1);
                            int prevStart = view.focusedStepIndex;
                            int prevEnd = view.focusedEndIndex;
                            // Nothing is marked when no step was focused or when the focus would
                            // stay on the same step.
                            if (prevStart >= 0 && prevStart != nextLine) {
                                view.markPlayedRange(prevStart, prevEnd);
                            }
                            view.focusedStepIndex = nextLine;
                            view.focusedEndIndex = nextNextLine;
                            if (view.steps != null && nextLine >= 0 && nextLine < view.steps.size()) {
                                // Only kind 2 takes the new focused step out of highlightedSteps;
                                // the default branch leaves that set unchanged.
                                view.highlightedSteps.remove(nextLine);
                            }
                            view.resetFadeState();
                            if (nextLine != 0) {
                                view.findPrevChordIndex(nextLine - 1);
                            }
                            // A running pulse is cancelled first, so start() restarts it from
                            // scale 1 instead of carrying on.
                            if (view.pulseAnimator != null && view.pulseAnimator.isRunning()) {
                                view.pulseAnimator.cancel();
                            }
                            view.pulseScale = 1f;
                            if (view.pulseAnimator != null) {
                                view.pulseAnimator.start();
                            }
                            // With a following chord, the beat animation spans from the current
                            // chord to it and the beat count is updated. At the last chord, the
                            // pending callback and the beat animation are stopped instead.
                            if (nextNextLine >= 0) {
                                view.startBeatAnimation(nextLine, nextNextLine);
                                view.updateBeatCount();
                            } else {
                                view.cancelPendingCallback();
                                view.cancelBeatAnimation();
                            }
                        }
                    }
                    view.invalidate();
                }
                break;
            default:
                {
                    view.fadeActive = false;
                    view.highlightLevel = 1f;

                    // 切换到下一个和弦
                    int nextLine = view.focusedEndIndex;
                    if (nextLine >= 0) {
                        int currentChordIndex = nextLine;
                        int nextChordIndex = view.findNextChordIndex(currentChordIndex + 1);

                        int prevStart = view.focusedStepIndex;
                        int prevEnd = view.focusedEndIndex;
                        if (prevStart >= 0 && prevStart != currentChordIndex) {
                            view.markPlayedRange(prevStart, prevEnd);
                        }

                        view.focusedStepIndex = currentChordIndex;
                        view.focusedEndIndex = nextChordIndex;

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
                        if (nextChordIndex >= 0) {
                            view.startBeatAnimation(currentChordIndex, nextChordIndex);
                            view.updateBeatCount();
                        } else {
                            view.cancelPendingCallback();
                            view.cancelBeatAnimation();
                        }
                    }

                    // Invalidation runs even when there is no next chord, so the full highlight
                    // level set above is drawn.
                    view.invalidate();
                }
                break;
        }
    }
}
