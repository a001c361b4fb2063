package app.main;

import android.widget.TextView;

/** Result of sending an SMS code to the signed-in user's own phone; handled like any code send. */
public final class DefaultVerificationCodeCallback extends VerificationCodeCallback {
    public DefaultVerificationCodeCallback(BaseActivity activity, TextView view) {
        super(activity, view);
    }
}
