// Placeholder for a library internal (appcompat's delayed submenu-hover action, SingAlongKeyListener) that no app job reaches.
package menu;

import android.view.MenuItem;

public class HoverSelectRunnable implements Runnable {
    public HoverSelectRunnable(Object listener, CascadingMenuInfo nextInfo, MenuItem item, MenuModel menu) {
    }

    @Override
    public void run() {
    }
}
