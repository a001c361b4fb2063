/*
 * Works with the activity's page counter and loading flag. Both paths clear the flag and end in
 * showResults, which stops the refresh spinner and shows either the list or the empty layout. On
 * error, the page steps back so the next load-more asks for the same page again.
 */
package listener;

import android.view.View;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.function.SearchActivity;

/**
 * Receives one page of search results: appends it to the result list, tells the load-more footer
 * whether more pages exist, and shows either the results or the no-results layout.
 */
public final class SearchCallback extends ApiCallback<MusicResponse> {
    public final SearchActivity activity;

    public SearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MusicResponse data, BaseResponse<MusicResponse> response) {
        SearchActivity activity = this.activity;
        activity.loading = false;
        // Page 1 replaces the list and later pages append to it. If page 1 comes back with no
        // records, the list is left empty.
        if (activity.page == 1) {
            activity.musicList.clear();
        }
        boolean more = false;
        if (data != null && data.getRecords() != null) {
            activity.musicList.addAll(data.getRecords());
            // More pages remain only while the server's page total is above the current page. A
            // total of 3 gives true at page 2 and false at page 3.
            more = data.getPages() > activity.page;
        }
        activity.musicAdapter.notifyDataSetChanged();
        activity.loadMoreHelper.setHasMore(more);
        showResults(activity);
    }

    @Override
    public void onError(ApiError error) {
        SearchActivity activity = this.activity;
        activity.loading = false;
        // A failed first page keeps the counter at 1. A failed page 3 returns it to 2, so the next
        // load-more asks for 3 again.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.loadMoreHelper.setHasMore(false);
        showResults(activity);
    }

    public static void showResults(SearchActivity activity) {
        activity.refreshLayout.setRefreshing(false);
        boolean empty = activity.musicList.isEmpty();
        activity.searchResultsRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.noResultsLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
