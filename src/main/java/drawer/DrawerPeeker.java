// Placeholder for a library internal (DrawerLayout's drag callback that peeks a drawer, DispatchRunnable case 19) that no app job reaches.
package drawer;

import drag.DragHelper;

public class DrawerPeeker {
    public DrawerLayout drawerLayout;
    public DragHelper dragHelper;
    public int gravity;
}
