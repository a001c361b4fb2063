// Placeholder for a library internal (Lottie's LottieCompositionFactory sync loads, DispatchingHolder) that no app job reaches.
package g5;

import android.content.Context;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class o_2 {
    public static b0_2 f(Context context, ZipInputStream stream, String cacheKey) {
        return new b0_2();
    }

    public static b0_2 c(InputStream stream, String cacheKey) {
        return new b0_2();
    }
}
