/*
 * Keeps a view's bottom padding above the system bars or the on-screen keyboard, whichever is
 * taller. It does this by adding the inset to a fixed base padding each time insets are
 * dispatched. Left, top and right padding stay at the constructor values.
 */
package app.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsPadding implements OnApplyWindowInsetsListener {

    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public WindowInsetsPadding(int left, int top, int right, int bottom, Object listener) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat insets = windowInsets;
        androidx.core.graphics.Insets imeInsets = insets.getInsets(8);
        androidx.core.graphics.Insets systemInsets = insets.getInsets(7);

        boolean showIme = insets.isVisible(8);
        if (showIme) {
            int imeBottom = imeInsets.bottom;
        }
        // Example: a base bottom of 16, a keyboard inset of 800 and a system inset of 48 give 16 +
        // 800 = 816; with the keyboard hidden the result is 16 + 48 = 64.
        int imeHeight = showIme ? Math.max(imeInsets.bottom, systemInsets.bottom) : systemInsets.bottom;
        int bottom = paddingBottom + imeHeight;
        // Computed from the stored base rather than the current padding, so repeated dispatches do
        // not add up.
        view.setPadding(paddingLeft, paddingTop, paddingRight, bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }

}
