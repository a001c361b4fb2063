// Placeholder for a library internal (DrawerLayout with the members the decompile named, DispatchRunnable case 19) that no app job reaches.
package drawer;

import android.content.Context;
import android.view.View;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
    public boolean q;

    public DrawerLayout(Context context) {
        super(context);
    }

    public View d(int gravity) {
        return null;
    }

    public int f(View drawer) {
        return getDrawerLockMode(drawer);
    }

    public void b(View drawer) {
        closeDrawer(drawer);
    }
}
