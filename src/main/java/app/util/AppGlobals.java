package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * App-wide statics (R8 had parked them in Glide's package): the application context, the resumed
 * activity, and device facts for the version report and dialog sizes.
 */
public final class AppGlobals {
    private AppGlobals() {
    }

    /** The application context, set in AppApplication.onCreate. */
    public static Context appContext;
    /** The resumed activity, kept by lifecycle.ActivityLifecycleTracker. */
    public static Activity currentActivity;

    /** Throws when x is negative; role names the value in the message (Guava's MathPreconditions check, merged here). */
    public static long checkNonNegative(String role, long x) {
        if (x < 0) {
            throw new IllegalArgumentException(role + " (" + x + ") must be >= 0");
        }
        return x;
    }

    /** The app's version name, or "" when the package cannot be read. */
    public static String versionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device model. */
    public static String deviceModel() {
        return Build.MODEL;
    }

    /** The active network's type name (WIFI, MOBILE, ...), or NONE when offline. */
    public static String networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /** A library check (media3's AudioCapabilitiesReceiver) that no app job reaches. */
    public static void audioCapabilitiesCheck() {
    }

    /** Screen width in pixels. */
    public static int screenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int screenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }
}
