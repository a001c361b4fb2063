/*
 * Copies each frame of the lyric view's value animators into view fields, and kind chooses which
 * ones. Kind 0 drives the highlight scale and alpha, kind 1 the fade progress and highlight level,
 * kind 2 the pulse scale, and every other kind the beat progress. Each branch then invalidates or
 * refreshes the view.
 */
package app.ui.lyric;

import android.animation.ValueAnimator;

import com.pritanex.app.ui.widget.LyricDisplayView;

public final class LyricAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final LyricDisplayView view;
    public LyricAnimatorUpdater(LyricDisplayView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator animation) {
        switch (kind) {
            case 0:
                // 当前行高亮变化
                {
                    float progress = (float) animation.getAnimatedValue();
                    // A progress of 0 gives scale 2 and alpha 255, and a progress of 1 gives scale
                    // 1 and alpha 0. For example, 0.25 gives scale 1.75 and alpha 191.
                    view.scaleFactor = 2.0f - progress;
                    view.highlightAlpha = (int) (255 * (1.0f - progress));
                    view.invalidate();
                }
                break;
            case 1:
                // 演奏完成度
                {
                    float value = (Float) animation.getAnimatedValue();
                    // 直接使用动画值
                    view.fadeProgress = value;
                    float ratio = view.dragRatio;

                    // dragRatio splits the run. Up to it, the highlight level grows from 0 to 1;
                    // past it, the level stays at 1. Example: with a ratio of 0.4, a value of 0.2
                    // gives level 0.5 and a value of 0.6 gives level 1.
                    if (value <= ratio) {
                        // A ratio of zero or less cannot be divided by, so the level is simply set
                        // to 1.
                        if (ratio <= 0f) {
                            // dragRatio 不大于 0 时直接为 1
                            view.highlightLevel = 1f;
                        } else {
                            // 计算拖动进度
                            float progress = value / ratio;  // 范围：0-1
                            view.highlightLevel = Math.max(0f, Math.min(1f, progress));
                        }
                    } else {
                        // value > ratio：highlightLevel 直接为 1
                        view.highlightLevel = 1f;

                        float remainingRange = 1f - ratio;  // 剩余范围（1-ratio）
                        float progressInRemaining = value - ratio;  // 在剩余范围内的进度

                        // 剩余范围内的进度，计算结果未被使用
                        Math.max(0f, Math.min(1f, remainingRange <= 0f ? 1f : progressInRemaining / remainingRange));
                    }

                    // 触发重绘
                    view.invalidate();
                }
                break;
            case 2:
                // 脉冲缩放值
                {
                    // 更新缩放值并刷新
                    view.pulseScale = (float) animation.getAnimatedValue();
                    view.refreshContent();
                }
                break;
            default:
                // 节拍进度
                {
                    // 更新节拍进度并刷新
                    view.beatProgress = (float) animation.getAnimatedValue();
                    view.refreshContent();
                }
                break;
        }
    }
}
