package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import w4.q0_2;

public final class PlayViewHolder extends q0_2 {
    public ImageView coverImage;
    public RelativeLayout container;
    public TextView nameText;
    public TextView updateCycleText;

    public PlayViewHolder(View view) {
        super(view);
    }
}
