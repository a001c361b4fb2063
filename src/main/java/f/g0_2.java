// Placeholder for a library internal (appcompat's ToolbarActionBar with its window callback, DispatchingHolder) that no app job reaches.
package f;

import android.view.Window;

public class g0_2 {
    public Window.Callback c;
}
