/*
 * Glide target that puts a loaded drawable into the chart screen's background image. It then
 * widens that view so the picture keeps its aspect ratio at a fixed height.
 */
package app.ui.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.pritanex.app.ui.activity.function.HotSongChartActivity;

public final class BackgroundImageTarget extends CustomTarget<Drawable> {
    public final HotSongChartActivity activity;
    public final int targetHeight;

    public BackgroundImageTarget(HotSongChartActivity hotSongChartActivity, int targetHeight) {
        this.activity = hotSongChartActivity;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        this.activity.backgroundImage.setImageDrawable(drawable);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size report -1, so the resize is skipped for them while the
        // image itself is still shown.
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            // The width follows the aspect ratio and is truncated; for example, a 1080x720 image
            // at targetHeight 1920 gives 1920 * 1.5 = 2880.
            int width = (int) (this.targetHeight * ((float) intrinsicWidth / intrinsicHeight));
            // The cast assumes the view sits inside a RelativeLayout. Setting the params again
            // with setLayoutParams is what triggers the new layout pass.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.backgroundImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                this.activity.backgroundImage.setLayoutParams(layoutParams);
            }
            Log.d("dev log", "背景图片尺寸设置完成: 图片尺寸=" + intrinsicWidth + "x" + intrinsicHeight + ", 设备高度=" + this.targetHeight + ", 计算宽度=" + width);
        }
    }
}
