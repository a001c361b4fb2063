/*
 * Handles the reply to a favorite request for one chart song. When the server answers true, it
 * removes that song from the activity's list and refreshes both the adapter and the empty state.
 */
package app.ui.listeners;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;

public final class ChartFavoriteCallback extends ApiCallback<Boolean> {
    public final HotSongChartActivity activity;
    public final int position;
    public final Object song;

    public ChartFavoriteCallback(HotSongChartActivity hotSongChartActivity, int position) {
        this.activity = hotSongChartActivity;
        this.position = position;
        // The song is captured when the callback is built, so the later remove call receives that
        // element itself rather than an index, even if the list has shifted in the meantime.
        this.song = hotSongChartActivity.songs.get(position);
    }

    @Override
    public void onError(ApiError apiError) {
    }

    @Override
    public void onSuccess(Boolean bool, BaseResponse baseResponse) {
        if (bool.booleanValue()) {
            this.activity.songs.remove(this.song);
            this.activity.songAdapter.notifyDataSetChanged();
            this.activity.refreshEmptyState();
        }
    }
}
