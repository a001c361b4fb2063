package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import recycler.MusicListViewHolder;

/**
 * text is set by HistoryTagAdapter after inflation, not here.
 */
public final class CategoryViewHolder2 extends MusicListViewHolder {

    public TextView text;

    public CategoryViewHolder2(View itemView) {
        super(itemView);
    }
}
