// Placeholder for a library internal (material's dropdown-menu end icon delegate, ViewClickListener case 6 and FocusChangeListener kind 4) that no app job reaches.
package textfield;

public class DropdownMenuEndIconDelegate {
    public boolean focused;
    public boolean pendingRefresh;

    public void t() {
    }

    public void refreshState() {
    }

    public void setActive(boolean active) {
    }
}
