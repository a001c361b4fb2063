/*
 * Holds the chord label and the container layout whose background ChordAdapter repaints on each
 * bind.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChordViewHolder extends RecyclerView.ViewHolder {

    public TextView chordText;

    public LinearLayout layout;

    public ChordViewHolder(View itemView) {
        super(itemView);
    }
}
