// Placeholder for a library internal (appcompat's ActionMenuPresenter, SingAlongKeyListener's menu roles) that no app job reaches.
package toolbar;

import menu.MenuModel;
import menu.MenuPresenterCallback;

public class ActionMenuController {
    public MenuPresenterCallback callback;
    public MenuModel menu;

    public boolean isOverflowShowing() {
        return false;
    }
}
