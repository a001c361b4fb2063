/*
 * Serves as the shared base for code-send results; DefaultVerificationCodeCallback reuses it
 * unchanged. The send button passed in may be null, in which case only the toast and the
 * navigation happen. A false or null answer only shows the failure toast, and errors are silent.
 */
package app.main;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.login.PhoneLoginActivity;
import com.pritanex.app.ui.activity.login.VerificationActivity;

import app.util.ToastUtils;

/**
 * Result of sending an SMS code. On success it toasts and locks the send button for 60 s with a
 * countdown; from the phone login screen it then opens the code entry screen for that number.
 */
public class VerificationCodeCallback extends ApiCallback<Boolean> {
    public final BaseActivity activity;
    public final TextView view;

    public VerificationCodeCallback(BaseActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(Boolean sent, BaseResponse<Boolean> response) {
        if (!Boolean.TRUE.equals(sent)) {
            ToastUtils.show("验证码发送失败");
            return;
        }
        ToastUtils.show("验证码已发送");
        if (view != null) {
            // The label is read before the countdown overwrites it, so onFinish can put the
            // original text back.
            CharSequence label = view.getText();
            view.setEnabled(false);
            new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 1 rounds the seconds up: 59,990 ms left shows "60s", 1,500 ms shows
                    // "2s" and 900 ms shows "1s", so "0s" never appears.
                    view.setText((millisUntilFinished / 1000 + 1) + "s");
                }

                @Override
                public void onFinish() {
                    view.setText(label);
                    view.setEnabled(true);
                }
            }.start();
        }
        if (activity instanceof PhoneLoginActivity) {
            Intent intent = new Intent(activity, VerificationActivity.class);
            // The number is read from PhoneLoginActivity's phoneNumber field and passed on as the
            // "phone" extra.
            intent.putExtra("phone", ((PhoneLoginActivity) activity).phoneNumber);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(ApiError error) {
    }
}
