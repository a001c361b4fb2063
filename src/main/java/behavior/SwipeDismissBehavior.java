// Placeholder for a library internal (SwipeDismissBehavior with the members the decompile named, DispatchingHolder) that no app job reaches.
package behavior;

import android.view.View;

public class SwipeDismissBehavior {
    public int d;
    public com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener listener;

    public boolean r(View view) {
        return false;
    }
}
