// Placeholder for a library internal (CoordinatorLayout.LayoutParams with its behavior, DispatchingHolder) that no app job reaches.
package k1;

import android.view.ViewGroup;

public class d_2 extends ViewGroup.LayoutParams {
    public Object a;

    public d_2(int width, int height) {
        super(width, height);
    }
}
