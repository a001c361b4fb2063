// Placeholder for a library internal (appcompat's MenuBuilder.Callback, SingAlongKeyListener) that no app job reaches.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);
}
