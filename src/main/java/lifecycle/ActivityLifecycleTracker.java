package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.c_2;
import com.pritanex.app.AppApplication;

/**
 * Counts the started activities in AppApplication.activityCount and keeps the resumed one in
 * c_2.currentActivity, which ApiCallback uses to open the login screen.
 */
public final class ActivityLifecycleTracker implements LifecycleListener {
    public final AppApplication application;

    public ActivityLifecycleTracker(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        c_2.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        application.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        c_2.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        application.activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (c_2.currentActivity == activity) {
            c_2.currentActivity = null;
        }
    }
}
