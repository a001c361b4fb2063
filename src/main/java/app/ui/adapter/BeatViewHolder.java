/*
 * Holds the text label and container layout of one beat cell; HistoryTagAdapter fills both fields
 * right after inflating the view.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BeatViewHolder extends RecyclerView.ViewHolder {

    public TextView text;

    public LinearLayout layout;

    public BeatViewHolder(View itemView) {
        super(itemView);
    }
}
