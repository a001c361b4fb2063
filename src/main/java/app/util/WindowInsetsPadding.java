package app.util;

import android.view.View;

import viewinsets.InsetsImpl;
import viewinsets.InsetsListener;
import viewinsets.ItemActionListener;
import viewinsets.WindowInsetsWrapper;

public final class WindowInsetsPadding implements InsetsListener {

    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public WindowInsetsPadding(int left, int top, int right, int bottom, ItemActionListener listener) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsets) {
        InsetsImpl insets = windowInsets.impl;
        graphics.EdgeInsets imeInsets = insets.getInsets(8);
        graphics.EdgeInsets systemInsets = insets.getInsets(7);

        boolean showIme = insets.isVisible(8);
        if (showIme) {
            int imeBottom = imeInsets.bottom;
        }
        int imeHeight = showIme ? Math.max(imeInsets.bottom, systemInsets.bottom) : systemInsets.bottom;
        int bottom = paddingBottom + imeHeight;
        view.setPadding(paddingLeft, paddingTop, paddingRight, bottom);
        return windowInsets;
    }

}
