// Placeholder for a library internal (appcompat's CascadingMenuPopup, SingAlongKeyListener's hover role) that no app job reaches.
package menu;

import android.os.Handler;

import java.util.ArrayList;

public class CascadingMenuPopup {
    public Handler handler;
    public ArrayList showingMenus;
}
