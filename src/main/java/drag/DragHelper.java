// Placeholder for a library internal (ViewDragHelper as the decompile saw it, DispatchRunnable cases 16, 19, 25) that no app job reaches.
package drag;

import android.view.View;

public class DragHelper {
    public int edgeSize;

    public void setDragState(int state) {
    }

    public boolean smoothSlideViewTo(View child, int left, int top) {
        return false;
    }

    public boolean continueSettling() {
        return false;
    }
}
