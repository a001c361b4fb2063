// Placeholder for a library internal (material's password-toggle end icon delegate, ViewClickListener case 7) that no app job reaches.
package g8;

import android.widget.EditText;

public class t_2 {
    public EditText f;

    public void p() {
    }
}
