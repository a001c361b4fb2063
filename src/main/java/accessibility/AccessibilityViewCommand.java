// Placeholder for a library internal (core's AccessibilityViewCommand, DispatchingHolder) that no app job reaches.
package accessibility;

import android.view.View;

public interface AccessibilityViewCommand {
    boolean e(View view);
}
