/*
 * When the lyric view's highlight animation ends, every step from highlightedLine to
 * highlightedStep with a non-blank lyric is added to highlightedSteps, and the fade and highlight
 * are marked complete. Nothing happens when either index is negative or the step list is null.
 * Cancel, repeat and start do nothing.
 */
package app.ui.lyric;

import android.animation.Animator;

import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.ui.widget.LyricDisplayView;

public final class LyricHighlightListener implements Animator.AnimatorListener {
    public final LyricDisplayView view;
    public LyricHighlightListener(LyricDisplayView view) {
        this.view = view;
    }
    @Override
    public final void onAnimationCancel(Animator animation) {
        // 空实现
    }
    @Override
    public final void onAnimationEnd(Animator animation) {
        // 动画结束时，把范围内有歌词的行加入 highlightedSteps
        if (view.highlightedLine >= 0 && view.highlightedStep >= 0 && view.steps != null) {
            // The loop also stops at the end of the list. For example, a range of 3 to 6 over five
            // steps only checks steps 3 and 4.
            for (int i = view.highlightedLine; i <= view.highlightedStep && i < view.steps.size(); i++) {
                StepData step = view.steps.get(i);
                // 检查行是否不为空
                if (step.getLyric() != null && !step.getLyric().trim().isEmpty()) {
                    view.highlightedSteps.add(i);
                }
            }

            // fadeProgress和highlightLevel置为完成状态
            view.fadeProgress = 1f;
            view.highlightLevel = 1f;

            view.refreshContent();
        }
    }
    @Override
    public final void onAnimationRepeat(Animator animation) {
        // 空实现
    }
    @Override
    public final void onAnimationStart(Animator animation) {
        // 空实现
    }
}
