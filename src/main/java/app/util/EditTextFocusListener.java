package app.util;

import android.view.View;
import android.widget.EditText;

public final class EditTextFocusListener implements android.view.View.OnFocusChangeListener {

    public final ScrollToEditRunnable scrollTask;
    public final EditText editText;

    public EditTextFocusListener(ScrollToEditRunnable scrollTask, EditText editText) {
        this.scrollTask = scrollTask;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) {
            // scroll the field into view
            v.postDelayed(scrollTask, 120L);
            // move the cursor to the end of the text
            v.post(new EditTextAction(editText, 1));
        }
    }
}
