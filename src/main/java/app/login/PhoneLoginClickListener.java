package app.login;

import android.view.View;

import com.pritanex.app.ui.activity.login.PhoneLoginActivity;

import validation.PhoneValidator;

/**
 * Phone login screen: 0 goes back; 1 checks the number and sends it an SMS code (the code screen
 * opens once the code is sent).
 */
public final class PhoneLoginClickListener implements View.OnClickListener {
    public final PhoneLoginActivity activity;
    public final int kind;

    public PhoneLoginClickListener(PhoneLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        String phone = activity.phoneInput.getText().toString().trim();
        if (!PhoneValidator.isValid(activity, phone, true)) {
            return;
        }
        activity.phoneNumber = phone;
        activity.sendVerificationCode(activity.sendCodeButton, phone);
    }
}
