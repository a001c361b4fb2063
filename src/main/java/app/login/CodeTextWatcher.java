package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritanex.app.ui.activity.login.VerificationActivity;

/**
 * Watches code box number index: a typed digit moves on to the next box, and the fourth digit
 * submits the code. Text set while filling a pasted code is ignored.
 */
public final class CodeTextWatcher implements TextWatcher {
    public final VerificationActivity activity;
    public final int index;

    public CodeTextWatcher(VerificationActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.suppressingInput || s.length() == 0) {
            return;
        }
        if (index < activity.codeBoxes.length - 1) {
            activity.codeBoxes[index + 1].requestFocus();
        }
        String code = activity.getEnteredCode();
        if (code.length() == 4 && !activity.submitting) {
            activity.submitLogin(activity.phone, code);
        }
    }
}
