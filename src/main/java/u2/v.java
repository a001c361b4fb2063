// Placeholder for a library internal (media3's Util, DispatchingHolder) that no app job reaches.
package u2;

import android.os.Build;

public class v {
    public static final int a = Build.VERSION.SDK_INT;

    public static String w(int trackType) {
        return String.valueOf(trackType);
    }
}
