// Placeholder for a library internal (appcompat's MenuBuilder, SingAlongKeyListener's menu roles) that no app job reaches.
package menu;

public class MenuModel {
    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean closeAllMenus) {
    }
}
