// Placeholder for a library internal (appcompat's MenuPresenter.Callback, SingAlongKeyListener) that no app job reaches.
package menu;

public interface MenuPresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel menu);
}
