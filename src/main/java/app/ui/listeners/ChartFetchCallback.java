/*
 * API callback for a chart load. It sends failures to HotSongChartActivity.onLoadFailed and
 * results to onLoadSuccess, each time passing the stored activity along. It keeps no state other
 * than that activity reference, which it holds until the request completes.
 */
package app.ui.listeners;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;

public final class ChartFetchCallback extends ApiCallback<MusicResponse> {
    public final HotSongChartActivity activity;

    public ChartFetchCallback(HotSongChartActivity hotSongChartActivity) {
        this.activity = hotSongChartActivity;
    }

    @Override
    public void onError(ApiError apiError) {
        HotSongChartActivity.onLoadFailed(this.activity, apiError);
    }

    @Override
    public void onSuccess(MusicResponse musicResponse, BaseResponse baseResponse) {
        HotSongChartActivity.onLoadSuccess(this.activity, musicResponse);
    }
}
