// Placeholder for a library internal (appcompat's ToolbarActionBar with its window callback, DispatchingHolder) that no app job reaches.
package toolbar;

import android.view.Window;

public class ToolbarActionBar {
    public Window.Callback c;
}
