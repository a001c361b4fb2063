// Placeholder for a library internal (appcompat's Toolbar with the private members the decompile named, SingAlongKeyListener's menu-mode role, DispatchingHolder) that no app job reaches.
package toolbar;

import androidx.fragment.app.u_2;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public MenuView a;
    public MenuHost G;
    public u_2 O;
    public ToolbarMenuItemClickListener I;

    public static class MenuView {
        public ActionMenuController t;
    }

    public static class MenuHost {
        public CopyOnWriteArrayList b;
    }
}
