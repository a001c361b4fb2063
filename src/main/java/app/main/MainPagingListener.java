/*
 * Routes MainActivity's list events: a refresh restarts at page 1 with loadMusic(true), an item
 * click opens the song's loading page, and a load-more advances the page with loadMusic(false).
 * All paging state lives on the activity.
 */
package app.main;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.OnSongItemClickListener;
import app.ui.adapter.OnLoadMoreListener;

import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.MainActivity;

public final class MainPagingListener implements SwipeRefreshLayout.OnRefreshListener, OnSongItemClickListener, OnLoadMoreListener {
    public final MainActivity activity;
    public MainPagingListener(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        MainActivity activity = this.activity;
        // The spinner is turned on here; ActionRunnable in mode 1 turns it off.
        activity.swipeRefresh.setRefreshing(true);
        activity.page = 1;
        activity.loadMusic(true);
    }

    @Override
    public void onItemClick(MusicResponse.Music song) {
        MainActivity activity = this.activity;
        activity.openLoadingPage(song);
    }

    @Override
    public void onLoadMore() {
        MainActivity activity = this.activity;
        boolean isLoading = activity.loading;
        boolean hasMore = activity.hasMore;
        // With page 3, loading false and hasMore true, page becomes 4 and the next page loads; if
        // either check fails, page stays 3 and only a warning is logged.
        if (isLoading || !hasMore) {
            Log.w("dev log", "跳过加载更多: isLoadingMore=" + isLoading + ", hasMoreData=" + hasMore);
        } else {
            ++activity.page;
            activity.loadMusic(false);
        }

    }
}
