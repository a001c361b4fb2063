/*
 * Holds the single text view of a category row, which HistoryTagAdapter fills and styles for
 * adapter type 1.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryTextViewHolder extends RecyclerView.ViewHolder {

    public TextView text;

    public CategoryTextViewHolder(View itemView) {
        super(itemView);
    }
}
