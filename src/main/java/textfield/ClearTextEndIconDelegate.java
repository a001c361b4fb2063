// Placeholder for a library internal (material's clear-text end icon delegate, ViewClickListener case 5 and FocusChangeListener kind 3) that no app job reaches.
package textfield;

import android.widget.EditText;

public class ClearTextEndIconDelegate {
    public EditText i;

    public void p() {
    }

    public boolean computeIconState() {
        return false;
    }

    public void updateIconState(boolean visible) {
    }
}
