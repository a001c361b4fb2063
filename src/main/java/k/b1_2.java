// Placeholder for a library internal (appcompat's MenuBuilder.Callback, DispatchingHolder) that no app job reaches.
package k;

import android.view.MenuItem;

public interface b1_2 {
    boolean n(j.m_2 menu, MenuItem item);
}
