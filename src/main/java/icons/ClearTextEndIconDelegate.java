// Placeholder for a library internal (material ClearTextEndIconDelegate, FocusChangeListener kind 3) that no app job reaches.
package icons;

public class ClearTextEndIconDelegate {
    public boolean computeIconState() {
        return false;
    }

    public void updateIconState(boolean visible) {
    }
}
