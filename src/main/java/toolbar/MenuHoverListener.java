// Placeholder for a library internal (appcompat's MenuItemHoverListener, SingAlongKeyListener) that no app job reaches.
package toolbar;

import android.view.MenuItem;

import menu.MenuModel;

public interface MenuHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuItem item);

    void onItemHoverExit(MenuModel menu, MenuItem item);
}
