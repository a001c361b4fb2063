// Placeholder for a library internal (Toolbar's menu-item click listener, DispatchingHolder) that no app job reaches.
package toolbar;

public interface ToolbarMenuItemClickListener {
}
