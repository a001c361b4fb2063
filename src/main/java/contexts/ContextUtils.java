package contexts;

import android.app.Activity;
import android.content.Context;

/** Context checks made before an image load is started for a view. */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** False for an Activity that is finishing or destroyed, true for any other context. */
    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
