package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * text is set by HistoryTagAdapter after inflation, not here.
 */
public final class CategoryViewHolder2 extends RecyclerView.ViewHolder {

    public TextView text;

    public CategoryViewHolder2(View itemView) {
        super(itemView);
    }
}
