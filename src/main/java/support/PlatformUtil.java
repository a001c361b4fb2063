// Placeholder for a library internal (media3 Util's SDK level, WxRefreshReceiver kind 4) that no app job reaches.
package support;

import android.os.Build;

public class PlatformUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
