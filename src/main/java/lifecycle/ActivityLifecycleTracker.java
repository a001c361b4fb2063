/*
 * Keeps shared application state in step with the platform's activity callbacks. Start and stop
 * move a counter up and down, create and resume record the newest activity, and destroy clears
 * that record only if it still points at the activity being destroyed. Pause and save-state are
 * left empty.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import app.util.AppGlobals;
import com.pritanex.app.AppApplication;

/**
 * Counts the started activities in AppApplication.activityCount and keeps the resumed one in
 * AppGlobals.currentActivity, which ApiCallback uses to open the login screen.
 */
public final class ActivityLifecycleTracker implements LifecycleListener {
    public final AppApplication application;

    public ActivityLifecycleTracker(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppGlobals.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        application.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppGlobals.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * This decrement pairs with the increment in onActivityStarted. When A opens B, the order is B
     * started, then A stopped, so the count goes 1, 2, 1.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        application.activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check matters because A's destroy can arrive after B was already created
        // and resumed. Clearing the reference without the check would drop B.
        if (AppGlobals.currentActivity == activity) {
            AppGlobals.currentActivity = null;
        }
    }
}
