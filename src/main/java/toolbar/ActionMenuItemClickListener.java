// Placeholder for a library internal (ActionMenuView's menu-item click listener, DispatchingHolder) that no app job reaches.
package toolbar;

public interface ActionMenuItemClickListener {
}
