/*
 * Two-second countdown with a one-second tick that shows the remaining seconds on a button. When
 * it finishes, it restores the button label, dismisses the dialog and runs an optional callback.
 */
package app.util;

import android.app.AlertDialog;
import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatButton;

import com.pritanex.app.R;

public final class VerificationCountdownTimer extends CountDownTimer {

    public final AppCompatButton button;
    public final AlertDialog dialog;
    public final Runnable onFinished;

    public VerificationCountdownTimer(AppCompatButton button, AlertDialog dialog, Runnable onFinished) {
        super(2000, 1000);
        this.button = button;
        this.dialog = dialog;
        this.onFinished = onFinished;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 1 rounds the truncated seconds up: with 1995 ms left the button shows (2), and
        // with 995 ms it shows (1).
        long seconds = millisUntilFinished / 1000 + 1;
        button.setText("确认(" + seconds + ")");
    }

    @Override
    public void onFinish() {
        button.setText(R.string.send_verification_code);
        dialog.dismiss();
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
