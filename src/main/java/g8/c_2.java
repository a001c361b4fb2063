// Placeholder for a library internal (material's clear-text end icon delegate, ViewClickListener case 5) that no app job reaches.
package g8;

import android.widget.EditText;

public class c_2 {
    public EditText i;

    public void p() {
    }
}
