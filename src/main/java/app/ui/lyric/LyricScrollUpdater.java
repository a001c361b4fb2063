/*
 * Turns a float animation value into the line being faded and the fraction of it done, capped at
 * lineLimit lines.
 */
package app.ui.lyric;

import android.animation.ValueAnimator;

import com.pritanex.app.ui.widget.LyricDisplayView;

public final class LyricScrollUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final LyricDisplayView view;
    public final int lineLimit;
    public LyricScrollUpdater(LyricDisplayView view, int lineLimit) {
        this.view = view;
        this.lineLimit = lineLimit;
    }
    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        if (progress >= lineLimit) {
            view.fadeLine = lineLimit - 1;
            view.fadeOffset = 1f;
        } else {
            int index = (int) Math.floor(progress);
            index = Math.min(lineLimit - 1, index);
            view.fadeLine = Math.max(0, index);
            view.fadeOffset = Math.max(0f, Math.min(1f, progress - index));
        }
        view.invalidate();
    }
}
