package tasks;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

/**
 * Scrolls a form screen's scrollContent so that the field that just got focus is in view, a little
 * below the top edge. kind 2: FeedbackActivity, 3: MakeMusicActivity.
 */
public final class ScrollIntoViewTask implements Runnable {
    public final Activity activity;
    public final int kind;
    public final View focused;

    public ScrollIntoViewTask(Activity activity, int kind, View focused) {
        this.activity = activity;
        this.kind = kind;
        this.focused = focused;
    }

    @Override
    public void run() {
        NestedScrollView scrollView = this.kind == 2 ? ((FeedbackActivity) this.activity).scrollContent
                : ((MakeMusicActivity) this.activity).scrollContent;
        Rect rect = new Rect();
        this.focused.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(this.focused, rect);
        int padding = (int) (16.0f * this.focused.getResources().getDisplayMetrics().density + 0.5f);
        scrollView.smoothScrollTo(0, Math.max(0, rect.top - padding));
    }
}
