// Placeholder for a library internal (media3 Util's SDK level, MultiBroadcastReceiver kind 4; its manufacturer and areEqual, AudioRoutingController) that no app job reaches.
package support;

import android.os.Build;

public class PlatformUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final String manufacturer = Build.MANUFACTURER;

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
