package app.login;

import com.pritanex.app.ui.activity.login.LoginActivity;

/**
 * Posted on the login screen's decor view (on create, resume and when the background video is
 * ready): hides the system bars and clears the padding they leave. Every kind does the same.
 */
public final class FullScreenRunnable implements Runnable {
    public final LoginActivity activity;

    public FullScreenRunnable(LoginActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setImmersiveFullScreen();
        activity.clearSystemPadding();
    }
}
