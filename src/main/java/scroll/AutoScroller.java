// Placeholder for a library internal (core's list auto-scroll helper, DispatchRunnable case 12) that no app job reaches.
package scroll;

import android.widget.ListView;

import listview.SelectorListView;

public class AutoScroller {
    public SelectorListView targetView;
    public ListView listTarget;
    public RampScroller scroller;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public boolean canScroll() {
        return false;
    }
}
