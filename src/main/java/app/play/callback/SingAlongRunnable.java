/*
 * Wraps a call to activity.resendLightForStep for the position captured at construction, so the
 * call can run later on whichever thread runs this Runnable.
 */
package app.play.callback;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

public final class SingAlongRunnable implements Runnable {
    public final int kind;

    public final SingAlongActivity activity;
    /**
     * Fixed when the runnable is built, so a later step change in the activity does not alter
     * which step is resent.
     */
    public final int position;

    public SingAlongRunnable(SingAlongActivity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Both kinds call resendLightForStep(position) the same way, so kind makes no difference to what
        // runs.
        switch (this.kind) {
            case 0:
                activity.resendLightForStep(position);
                return;
            default:
                activity.resendLightForStep(position);
                return;
        }
    }
}
