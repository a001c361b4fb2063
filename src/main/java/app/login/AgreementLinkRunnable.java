package app.login;

import com.pritanex.app.ui.activity.login.LoginActivity;

/**
 * The agreement links of the login screen: kinds 0 and 2 open the user agreement, 1 and 3 the
 * privacy policy (0/1 in the consent dialog, 2/3 under the login buttons).
 */
public final class AgreementLinkRunnable implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public AgreementLinkRunnable(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind % 2 == 0) {
            LoginActivity.openUserAgreement(activity);
        } else {
            LoginActivity.openPrivacyPolicy(activity);
        }
    }
}
