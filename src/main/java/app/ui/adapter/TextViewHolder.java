package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import w4.q0_2;

/**
 * 文本视图的ViewHolder.
 */
public final class TextViewHolder extends q0_2 {
    public TextView textView;

    public TextViewHolder(View view) {
        super(view);
    }
}
