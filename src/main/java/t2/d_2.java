// Placeholder for a library internal (media3's CustomSpanBundler, MultiTypeDelegate) that no app job reaches.
package t2;

import android.os.Bundle;
import android.text.Spanned;

public class d_2 {
    public static String a, b, c, d, e;

    public static Bundle a(Spanned text, Object span, int type, Bundle data) {
        return new Bundle();
    }
}
