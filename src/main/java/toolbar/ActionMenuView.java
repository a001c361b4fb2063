// Placeholder for a library internal (ActionMenuView with the private members the decompile named, DispatchingHolder) that no app job reaches.
package toolbar;

public class ActionMenuView {
    public androidx.appcompat.view.menu.MenuBuilder.Callback v;
    public ActionMenuItemClickListener A;
}
