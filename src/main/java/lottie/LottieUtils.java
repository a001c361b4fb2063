// Placeholder for a library internal (Lottie's Utils.applyTrimPathIfNeeded, app/registry/ShapeList) that no app job reaches.
package lottie;

import android.graphics.Path;

public class LottieUtils {
    public static lottie.PathMeasureState pathMeasureState;

    public static void applyTrimPathIfNeeded(Path path, float start, float end, float offset) {
    }
}
