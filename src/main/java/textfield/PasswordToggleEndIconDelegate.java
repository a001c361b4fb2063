// Placeholder for a library internal (material's password-toggle end icon delegate, ViewClickListener case 7) that no app job reaches.
package textfield;

import android.widget.EditText;

public class PasswordToggleEndIconDelegate {
    public EditText f;

    public void p() {
    }
}
