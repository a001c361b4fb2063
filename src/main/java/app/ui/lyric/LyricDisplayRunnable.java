/*
 * A deferred task for the lyric view that scrolls the first line back into place through
 * scrollToFirstLine. Kind 0 always invalidates afterwards. Kind 1 invalidates and clears
 * pendingCenterReset only when that flag was set. Any other kind only scrolls.
 */
package app.ui.lyric;

import com.pritanex.app.ui.widget.LyricDisplayView;

public final class LyricDisplayRunnable implements Runnable {
    public final int kind;
    public final LyricDisplayView view;
    public LyricDisplayRunnable(LyricDisplayView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // 确保第一行居中并重绘
                view.scrollToFirstLine();
                view.invalidate();
                break;
            case 1:
                // 确保居中，有待处理的居中重置时清除标记并重绘
                if (!view.pendingCenterReset) {
                    view.scrollToFirstLine();
                } else {
                    view.scrollToFirstLine();
                    view.pendingCenterReset = false;
                    view.invalidate();
                }
                break;
            default:
                // 确保第一行居中
                view.scrollToFirstLine();
                break;
        }
    }
}
