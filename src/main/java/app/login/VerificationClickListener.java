/*
 * Handles clicks on the three buttons of the code entry screen, with kind choosing which button.
 * Each branch acts on the VerificationActivity's own state: the entered code, the submitting flag,
 * the phone number and the resend countdown timer.
 */
package app.login;

import android.view.View;

import com.pritanex.app.ui.activity.login.VerificationActivity;

import app.util.ToastUtils;

/**
 * Code screen: 0 goes back; 1 submits the four digits; 2 sends a new code and restarts the resend
 * countdown.
 */
public final class VerificationClickListener implements View.OnClickListener {
    public final VerificationActivity activity;
    public final int kind;

    public VerificationClickListener(VerificationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                String code = activity.getEnteredCode();
                // Fewer than four characters, for example "123", only shows a toast, and no
                // request is sent.
                if (code.length() < 4) {
                    ToastUtils.show("请输入完整的验证码");
                } else if (!activity.submitting) {
                    activity.submitLogin(activity.phone, code);
                }
                break;
            // Every kind other than 0 and 1 lands here.
            default:
                activity.sendVerificationCode(null, activity.phone);
                // The running timer is cancelled before it is replaced, so only one ResendTimer
                // writes to the button.
                if (activity.countdownTimer != null) {
                    activity.countdownTimer.cancel();
                }
                activity.countdownTimer = new ResendTimer(activity);
                activity.countdownTimer.start();
                break;
        }
    }
}
