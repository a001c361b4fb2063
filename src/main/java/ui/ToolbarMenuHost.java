// Placeholder for a library internal (appcompat's toolbar action bar, DispatchRunnable case 15) that no app job reaches.
package ui;

import android.view.Menu;
import android.view.Window;

public class ToolbarMenuHost {
    public Window.Callback windowCallback;

    public Menu getMenu() {
        return null;
    }
}
