// Placeholder for a library internal (material DropdownMenuEndIconDelegate, FocusChangeListener kind 4) that no app job reaches.
package icons;

public class DropdownMenuEndIconDelegate {
    public boolean focused;
    public boolean pendingRefresh;

    public void refreshState() {
    }

    public void setActive(boolean active) {
    }
}
