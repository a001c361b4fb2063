/*
 * Gesture callbacks for two target types. Kind 0 scrolls a LyricDisplayView, while other kinds act
 * on a GestureCropImageView, and kind 1 also zooms it on double tap. Touch down stops a running
 * fling of the lyric scroller, dragging moves scrollY within the view's clamp, and a fling hands
 * the velocity to the scroller. Each branch casts target directly, so each kind needs the matching
 * view type.
 */
package app.ui.lyric;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pritanex.app.ui.widget.LyricDisplayView;
import com.yalantis.ucrop.view.GestureCropImageView;

public final class LyricGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final View target;
    public LyricGestureListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case 1:
                // 处理双击
                {
                    GestureCropImageView imageView = (GestureCropImageView) target;

                    // 获取双击的目标缩放值
                    float targetScale = imageView.getCurrentScale() * (float) Math.pow(imageView.getMaxScale() / imageView.getMinScale(), 1.0f / imageView.getDoubleTapScaleSteps());

                    // 获取双击的位置坐标
                    float x = e.getX();
                    float y = e.getY();

                    // 如果目标scale大于最大缩放值，则设置为最大缩放值
                    if (targetScale > imageView.getMaxScale()) {
                        targetScale = imageView.getMaxScale();
                    }

                    // 创建并投递缩放动画
                    float currentScale = imageView.getCurrentScale();
                    float deltaScale = targetScale - currentScale;

                    // The current scale plus the delta equals the clamped target, so the image
                    // zooms to it around the tap point.
                    imageView.zoomInImage(currentScale + deltaScale, x, y);

                    return super.onDoubleTap(e);
                }
            default:
                return super.onDoubleTap(e);
        }
    }
    @Override
    public boolean onDown(MotionEvent e) {
        switch (kind) {
            case 0:
                {
                    LyricDisplayView view = (LyricDisplayView) target;
                    // A touch during a fling stops the scroller at once, so the lyrics halt under
                    // the finger.
                    if (!view.lyricScroller.isFinished()) {
                        view.lyricScroller.forceFinished(true);
                    }
                    return true;
                }
            default:
                return super.onDown(e);
        }
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case 0:
                {
                    LyricDisplayView view = (LyricDisplayView) target;
                    // 计算歌词的最大和最小滚动范围
                    float maxScroll = LyricDisplayView.maxScrollOf(view);
                    float minScroll = LyricDisplayView.minScrollOf(view);

                    // The velocity is negated so that a downward fling lowers scrollY, matching
                    // onScroll. The fling stays between the view's minimum and maximum scroll and
                    // has no overscroll.
                    view.lyricScroller.fling(
                            0, (int) view.scrollY,  // 起始位置
                            0, (int) -velocityY,     // 速度（Y轴）
                            0, 0,                    // X轴最小和最大滚动范围
                            (int) minScroll, (int) maxScroll,  // 最小和最大Y滚动范围
                            0, 0                     // 越界距离
                    );
                    view.invalidate();
                    return true;
                }
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (kind) {
            case 0:
                {
                    LyricDisplayView view = (LyricDisplayView) target;
                    if (!view.dragging) {
                        return false;
                    }
                    // 累加滚动距离并限制在范围内
                    view.scrollY = view.clampScrollY(view.scrollY += distanceY);
                    view.refreshContent();
                    return true;
                }
            default:
                // 拖动图片
                ((GestureCropImageView) target).postTranslate(-distanceX, -distanceY);
                return true;
        }
    }
}
