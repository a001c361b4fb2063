package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import w4.q0_2;

public final class CategoryViewHolder extends q0_2 {
    public LinearLayout container;
    public TextView titleText;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
