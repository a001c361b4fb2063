// Placeholder for a library internal (appcompat's CascadingMenuPopup.CascadingMenuInfo, SingAlongKeyListener) that no app job reaches.
package menu;

public class CascadingMenuInfo {
    public MenuModel menu;
}
