// Placeholder for a library internal (CoordinatorLayout with the package-private child-views-changed call the decompile named, PreDrawHandler default case; its last insets, DispatchingHolder) that no app job reaches.
package coordinator;

import android.content.Context;
import android.view.ViewGroup;
import view.WindowInsetsCompat;

public abstract class CoordinatorLayout extends ViewGroup {
    public WindowInsetsCompat n;
    public boolean o;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public void p(int type) {
    }
}
