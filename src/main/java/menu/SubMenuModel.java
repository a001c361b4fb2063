// Placeholder for a library internal (appcompat's SubMenuBuilder, SingAlongKeyListener's menu roles) that no app job reaches.
package menu;

import android.view.MenuItem;

public class SubMenuModel extends MenuModel {
    public MenuModel parentMenu;
    public MenuItem item;
}
