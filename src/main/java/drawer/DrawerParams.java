// Placeholder for a library internal (DrawerLayout's layout params, DispatchRunnable case 19) that no app job reaches.
package drawer;

import android.view.ViewGroup;

public class DrawerParams extends ViewGroup.LayoutParams {
    public boolean isPeeking;

    public DrawerParams(int width, int height) {
        super(width, height);
    }
}
