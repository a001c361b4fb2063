/*
 * Scrolls a ScrollView so that an EditText's top sits 16 dp below the visible top. The two
 * constructors differ only in argument order, and that order selects the mode. Mode 0 reposts a
 * mode-1 task on the ScrollView's queue, so the measuring runs in a later message.
 */
package app.util;

import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ScrollView;

public final class ScrollToEditRunnable implements Runnable {

    public final ScrollView scrollView;
    public final EditText editText;
    public final int mode;

    // mode=0 posts a mode=1 task to the ScrollView
    public ScrollToEditRunnable(ScrollView scrollView, EditText editText) {
        mode = 0;
        this.scrollView = scrollView;
        this.editText = editText;
    }

    // mode=1 scrolls to edittext area
    public ScrollToEditRunnable(EditText editText, ScrollView scrollView) {
        mode = 1;
        this.editText = editText;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                scrollView.post(new ScrollToEditRunnable(editText, scrollView));
                break;
            }

            case 1: {
                Rect rect = new Rect();
                editText.getDrawingRect(rect);
                // Converts the EditText's rect into the ScrollView's coordinates, so rect.top
                // becomes its offset inside the scrolled content.
                scrollView.offsetDescendantRectToMyCoords(editText, rect);
                float padding = 16.0F;
                float density = editText.getResources().getDisplayMetrics().density;
                // Example: density 2.75 gives 16 * 2.75 + 0.5 = 44.5, truncated to 44 px; a
                // rect.top of 300 then scrolls to 256. A field near the top is clamped to 0.
                int paddingPx = (int) (padding * density + 0.5f);
                int targetY = rect.top - paddingPx;
                if (targetY < 0) targetY = 0;
                scrollView.smoothScrollTo(0, targetY);
                break;
            }
        }
    }
}
