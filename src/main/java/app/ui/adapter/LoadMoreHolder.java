/*
 * Holds the footer's progress bar, loading text and end text, assigned by LoadMoreAdapter right
 * after inflating item_load_more.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreHolder extends RecyclerView.ViewHolder {
    public TextView endText;
    public TextView loadingText;
    public ProgressBar progressBar;

    public LoadMoreHolder(View view) {
        super(view);
    }
}
