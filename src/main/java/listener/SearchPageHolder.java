package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.function.SearchActivity;

import app.ui.adapter.OnLoadMoreListener;
import app.ui.adapter.OnSongItemClickListener;

/**
 * SearchActivity's list events: pull to refresh searches the box's text again from page 1, a
 * result tap opens the song's loading page, and load-more fetches the next page. It is also the
 * history adapter's listener, through which a history tag reaches the activity.
 */
public final class SearchPageHolder implements SwipeRefreshLayout.OnRefreshListener, OnSongItemClickListener, OnLoadMoreListener {
    public final SearchActivity activity;

    public SearchPageHolder(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.search(this.activity.searchInput.getText().toString().trim(), true);
    }

    @Override
    public void onItemClick(MusicResponse.Music music) {
        this.activity.openLoadingPage(music);
    }

    @Override
    public void onLoadMore() {
        if (!this.activity.loading) {
            this.activity.page++;
            this.activity.search(this.activity.searchInput.getText().toString().trim(), false);
        }
    }
}
