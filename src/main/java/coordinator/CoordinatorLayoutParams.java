// Placeholder for a library internal (CoordinatorLayout.LayoutParams with its behavior, DispatchingHolder) that no app job reaches.
package coordinator;

import android.view.ViewGroup;

public class CoordinatorLayoutParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public CoordinatorLayoutParams(int width, int height) {
        super(width, height);
    }
}
