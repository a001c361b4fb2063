// Placeholder for a library internal (appcompat's drop-down list view, DispatchRunnable cases 12, 21) that no app job reaches.
package listview;

import android.content.Context;
import android.widget.ListView;

public class SelectorListView extends ListView {
    public Runnable pendingSelectorUpdate;

    public SelectorListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
