package lifecycle;

import android.app.Application;

/** Activity lifecycle callbacks the application keeps. */
public interface LifecycleListener extends Application.ActivityLifecycleCallbacks {
}
