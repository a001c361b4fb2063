package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards a change of the wrapped adapter's data to the adapter that wraps it. kind 0: the target
 * is a LoadMoreAdapter, which rebinds its rows and footer.
 */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final Object target;

    public AdapterChangeObserver(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onChanged() {
        ((LoadMoreAdapter) this.target).notifyDataSetChanged();
    }
}
