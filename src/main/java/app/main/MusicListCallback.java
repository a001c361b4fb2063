package app.main;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;

/**
 * Receives one page of MainActivity's song grid. Page 1 replaces the grid, later pages are
 * appended; hasMore is true while pages remain. A failed later page steps the page back. Either
 * way the load flag is cleared and the refresh spinner stopped (ActionRunnable mode 1).
 */
public final class MusicListCallback extends ApiCallback<MusicResponse> {
    public final MainActivity activity;
    public final int oldPage;

    public MusicListCallback(MainActivity activity, int oldPage) {
        this.activity = activity;
        this.oldPage = oldPage;
    }

    @Override
    public void onSuccess(MusicResponse data, BaseResponse<MusicResponse> response) {
        MainActivity activity = this.activity;
        activity.loading = false;
        if (this.oldPage == 1) {
            activity.bottomList.clear();
        }
        if (data != null && data.getRecords() != null) {
            activity.bottomList.addAll(data.getRecords());
            activity.hasMore = data.getPages() > this.oldPage;
        } else {
            activity.hasMore = false;
        }
        activity.bottomWrapperAdapter.setHasMore(activity.hasMore);
        MainActivity.updateBottomVisibility(activity);
        activity.swipeRefresh.post(new ActionRunnable(activity, 1));
    }

    @Override
    public void onError(ApiError error) {
        MainActivity activity = this.activity;
        activity.loading = false;
        if (this.oldPage > 1) {
            activity.page = this.oldPage - 1;
        }
        activity.bottomWrapperAdapter.setHasMore(activity.hasMore);
        MainActivity.updateBottomVisibility(activity);
        activity.swipeRefresh.post(new ActionRunnable(activity, 1));
    }
}
