// Placeholder for a library internal (core's AccessibilityViewCommand, DispatchingHolder) that no app job reaches.
package y1;

import android.view.View;

public interface q_2 {
    boolean e(View view);
}
