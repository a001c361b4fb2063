// Placeholder for a library internal (appcompat's menu builder, DispatchRunnable case 15) that no app job reaches.
package menu;

import android.view.Menu;

public interface BatchingMenu extends Menu {
    void suspendUpdates();

    void resumeUpdates();
}
