/*
 * Only a delete key-down in a box that is already empty is handled here. Any other key or state
 * returns false, so the box handles the key itself.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.pritanex.app.ui.activity.login.VerificationActivity;

/** Backspace in an empty code box clears the box before it and moves there. */
public final class CodeKeyListener implements View.OnKeyListener {
    public final VerificationActivity activity;

    public CodeKeyListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                || ((EditText) view).getText().length() > 0) {
            return false;
        }
        EditText[] boxes = activity.codeBoxes;
        // The loop starts at 1, so the first box has no box before it and falls through to false.
        // An empty box at index 2 clears index 1 and moves focus there.
        for (int i = 1; i < boxes.length; i++) {
            if (boxes[i] == view) {
                boxes[i - 1].setText("");
                boxes[i - 1].requestFocus();
                return true;
            }
        }
        return false;
    }
}
