/*
 * Counts down 60 s in 1 s ticks, keeping the resend button disabled on each tick and enabling it
 * again with the plain label when the count ends.
 */
package app.login;

import android.os.CountDownTimer;

import com.pritanex.app.ui.activity.login.VerificationActivity;

/** 60 s lock of the code screen's resend button, showing the seconds left. */
public final class ResendTimer extends CountDownTimer {
    public final VerificationActivity activity;

    public ResendTimer(VerificationActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.resendButton.setEnabled(false);
        // Adding 1 rounds the remaining seconds up, so 59500 ms shows 60s and 500 ms shows 1s.
        activity.resendButton.setText("重新发送(" + (millisUntilFinished / 1000 + 1) + "s)");
    }

    @Override
    public void onFinish() {
        activity.resendButton.setText("重新发送");
        activity.resendButton.setEnabled(true);
    }
}
