package validation;

import android.content.Context;

import app.util.ToastUtils;

/** Mainland mobile number check: 11 digits starting with 1 and a second digit 3-9. */
public final class PhoneValidator {
    private PhoneValidator() {
    }

    /** True for a valid number; an invalid one is toasted about when showToast is set. */
    public static boolean isValid(Context context, String phone, boolean showToast) {
        boolean valid = phone != null && phone.matches("^1[3-9]\\d{9}$");
        if (!valid && showToast) {
            ToastUtils.show("请输入正确的手机号");
        }
        return valid;
    }
}
