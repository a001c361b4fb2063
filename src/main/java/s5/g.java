// Placeholder for a library internal (Lottie's Utils.applyTrimPathIfNeeded, app/registry/ShapeList) that no app job reaches.
package s5;

import android.graphics.Path;

public class g {
    public static lottie.PathMeasureState a;

    public static void a(Path path, float start, float end, float offset) {
    }
}
