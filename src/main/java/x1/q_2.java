// Placeholder for a library internal (core's OnApplyWindowInsetsListener, DispatchingHolder) that no app job reaches.
package x1;

import android.view.View;

public interface q_2 {
    r1_2 d(View view, r1_2 insets);
}
