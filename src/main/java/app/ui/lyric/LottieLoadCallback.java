/*
 * Handles the result of a Lottie load. Kind 0 installs the loaded composition on a
 * LyricDisplayView, and any other kind logs the result as a load failure, using target as the
 * name. The pulse drawable only changes if the view already has one; it then gets the composition,
 * speed and size, restarts from zero, and gains a kind 1 end listener that clears the view's
 * pending line.
 */
package app.ui.lyric;

import android.util.Log;

import com.pritanex.app.ui.widget.LyricDisplayView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieLoadCallback implements LottieListener {
    public final int kind;
    public final Object target;
    public LottieLoadCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onResult(Object obj) {
        switch (kind) {
            case 0: {
                LyricDisplayView view = (LyricDisplayView) target;
                LottieComposition composition = (LottieComposition) obj;
                // 加载 Lottie 成功
                view.lottieComposition = composition;
                if (view.pulseDrawable != null) {
                    view.pulseDrawable.setComposition(composition);
                    // 使用 duration 除以 1000 设置动画器参数
                    if (composition != null) {
                        float duration = composition.getDuration();
                        if (duration > 0f) {
                            // The speed is the duration divided by 1000, so a 2000 ms composition
                            // plays at speed 2. A duration of zero or less keeps the current
                            // speed.
                            view.pulseDrawable.setSpeed(duration / 1000f);
                        }
                    }

                    // 调整大小
                    float chordY = view.centerTextSize;
                    // The drawable is a square six times the center text size, so a size of 20
                    // gives 120 by 120 bounds.
                    view.minLinePx = chordY * 6f;
                    view.pulseDrawable.setBounds(0, 0, (int) view.minLinePx, (int) view.minLinePx);
                    view.pulseDrawable.setProgress(0f);
                    view.pulseDrawable.playAnimation();
                    view.pulseDrawable.addAnimatorListener(new LyricAnimatorEndListener(view, 1));
                    view.refreshContent();
                }
                break;
            }
            default:
                // 加载 Lottie 失败
                Log.e("LyricDisplayView", "加载 Lottie 动画失败: " + (String) this.target, (Throwable) obj);
                break;
        }
    }
}
