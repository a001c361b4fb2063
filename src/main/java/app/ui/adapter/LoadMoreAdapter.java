/*
 * Wraps a SongAdapter and appends one footer row, passing every other position, create call and
 * bind to the wrapped adapter unchanged. Paging runs as a loop with ScrollListener kind 0. That
 * listener sets loading and calls listener.onLoadMore. The page owner must then call setHasMore,
 * which clears loading and redraws the footer.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pritanex.app.R;

public final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SongAdapter adapter;
    public OnLoadMoreListener listener;
    public boolean loading = false;
    public boolean hasMore = true;

    public LoadMoreAdapter(SongAdapter songAdapter) {
        this.adapter = songAdapter;
        songAdapter.registerAdapterDataObserver(new AdapterChangeObserver(0, this));
    }

    @Override
    public final int getItemCount() {
        // the footer row stays: it shows loading while there is more, the end text after the last page
        return this.adapter.getItemCount() + 1;
    }

    // view type 1 is the load-more footer
    @Override
    public final int getItemViewType(int position) {
        // With 10 songs the count is 11, and position 10 alone gets type 1; every song row reports
        // type 0, so the wrapped adapter's own view types are never asked.
        return position == this.adapter.getItemCount() ? 1 : 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new ScrollListener(0, this));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Song positions map one-to-one onto the wrapped adapter, so the position needs no shift
        // before delegating.
        if (!(holder instanceof LoadMoreHolder)) {
            this.adapter.onBindViewHolder(holder, position);
            return;
        }
        LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
        View endText = loadMoreHolder.endText;
        View loadingText = loadMoreHolder.loadingText;
        View progressBar = loadMoreHolder.progressBar;
        // Both branches set all three views because footer holders are recycled between binds.
        if (this.hasMore) {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            endText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            endText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 1) {
            return this.adapter.onCreateViewHolder(viewGroup, viewType);
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more, viewGroup, false);
        LoadMoreHolder loadMoreHolder = new LoadMoreHolder(inflate);
        loadMoreHolder.progressBar = inflate.findViewById(R.id.progressBar);
        loadMoreHolder.loadingText = inflate.findViewById(R.id.tvLoadingText);
        loadMoreHolder.endText = inflate.findViewById(R.id.tvLoadEnd);
        return loadMoreHolder;
    }

    public final void setHasMore(boolean hasMore) {
        // Clearing loading here is what lets ScrollListener fire again; if this is not called
        // after a page, no further loads start.
        this.loading = false;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }
}
