/*
 * Holds Lottie TrimPathContent items and applies each active one to a Path.
 */
package app.registry;

import android.graphics.Path;

import lottie.TrimPathContent;

import java.util.ArrayList;
import lottie.LottieUtils;

public final class ShapeList {
    public final ArrayList items;

    /**
     * Both kinds build the same empty list.
     */
    public ShapeList(int kind) {
        switch (kind) {
            case 1:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    public void applyToPath(Path path) {
        ArrayList list = this.items;
        // Runs from the last item to the first, skipping nulls and items whose a is true; d and e
        // are divided by 100 and f by 360, so 25 gives 0.25 and 90 gives 0.25.
        for (int i = list.size() - 1; i >= 0; i--) {
            TrimPathContent shape = (TrimPathContent) list.get(i);
            if (shape != null && !shape.a) {
                LottieUtils.applyTrimPathIfNeeded(path, shape.d.k() / 100.0f, shape.e.k() / 100.0f, shape.f.k() / 360.0f);
            }
        }
    }
}
