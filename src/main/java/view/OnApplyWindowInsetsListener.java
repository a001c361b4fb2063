// Placeholder for a library internal (core's OnApplyWindowInsetsListener, DispatchingHolder) that no app job reaches.
package view;


import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat d(View view, WindowInsetsCompat insets);
}
