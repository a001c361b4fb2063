package app.login;

import android.view.View;
import android.widget.EditText;

import com.pritanex.app.ui.activity.login.VerificationActivity;

/** A focused code box takes the cursor after its digit, so typing replaces nothing by accident. */
public final class CodeFocusListener implements View.OnFocusChangeListener {
    public CodeFocusListener(VerificationActivity activity) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view instanceof EditText) {
            EditText box = (EditText) view;
            box.setSelection(box.getText().length());
        }
    }
}
