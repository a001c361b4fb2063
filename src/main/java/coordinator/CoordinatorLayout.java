// Placeholder for a library internal (CoordinatorLayout with the package-private child-views-changed call the decompile named, PreDrawHandler default case; its last insets, DispatchingHolder) that no app job reaches.
package coordinator;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public x1.r1_2 n;
    public boolean o;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public void p(int type) {
    }
}
