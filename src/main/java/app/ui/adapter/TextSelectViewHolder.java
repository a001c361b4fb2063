/*
 * Row holder for a text selection list. container and titleText stay null until code outside the
 * constructor assigns them.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextSelectViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleText;

    public TextSelectViewHolder(View view) {
        super(view);
    }
}
