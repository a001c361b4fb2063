// Placeholder for a library internal (appcompat's MenuBuilder.Callback, DispatchingHolder) that no app job reaches.
package menu;

import android.view.MenuItem;

public interface MenuBuilderCallback {
    boolean n(j.m_2 menu, MenuItem item);
}
