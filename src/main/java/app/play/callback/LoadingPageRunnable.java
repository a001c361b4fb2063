/*
 * Runs deferred window setup for the loading page: for any action value it makes the activity
 * immersive full screen and then clears the system padding.
 */
package app.play.callback;

import com.pritanex.app.ui.activity.play.LoadingPageActivity;

public final class LoadingPageRunnable implements Runnable {

    public final int action;
    public final LoadingPageActivity activity;

    public LoadingPageRunnable(LoadingPageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0:
                activity.setImmersiveFullScreen();
                activity.clearSystemPadding();
                return;
            default:
                activity.setImmersiveFullScreen();
                activity.clearSystemPadding();
                return;
        }
    }
}
