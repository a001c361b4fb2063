// Placeholder for a library internal (ActionMenuView with the private members the decompile named, DispatchingHolder) that no app job reaches.
package toolbar;

public class ActionMenuView {
    public j.k_2 v;
    public ActionMenuItemClickListener A;
}
