package popup;

import android.view.View;

import app.ui.adapter.PlayAdapter;
import speed.SpeedDialogState;

/**
 * A task posted after a popup or a selection moved. kind 0: target is the speed popup, first the
 * anchor's centre x and second the popup's left; the arrow is put under the anchor. kind 1:
 * target is a wheel's PlayAdapter, first the previously selected row and second the newly
 * selected one; both rows are rebound so the selected style moves with the selection.
 */
public final class PopupPositionTask implements Runnable {
    public final Object target;
    public final int first;
    public final int second;
    public final int kind;

    public PopupPositionTask(Object target, int first, int second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            View arrow = ((SpeedDialogState) this.target).arrowUp;
            arrow.setTranslationX(this.first - this.second - arrow.getLeft() - arrow.getWidth() / 2f);
            return;
        }
        PlayAdapter adapter = (PlayAdapter) this.target;
        adapter.notifyItemChanged(this.first);
        adapter.notifyItemChanged(this.second);
    }
}
