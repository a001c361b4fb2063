package app.main;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;

import java.util.ArrayList;

/**
 * Fills MainActivity's chart cards: every play list goes into the top row (playAdapter); the one of
 * type "1" (hot chart) becomes the left card (hotChartResponse, hotChartName/hotChartCycle) and the one of type
 * "2" (new chart) the right card (newChartResponse, newChartName/newChartCycle). Then the top layout is
 * sized to the first card (ActionRunnable mode 2).
 */
public final class PlayListCallback extends ApiCallback<ArrayList<PlayResponse>> {
    public final MainActivity activity;

    public PlayListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<PlayResponse> data, BaseResponse<ArrayList<PlayResponse>> response) {
        MainActivity activity = this.activity;
        activity.playList.clear();
        if (data != null) {
            activity.playList.addAll(data);
            for (PlayResponse play : data) {
                if ("1".equals(play.getType())) {
                    activity.hotChartResponse = play;
                    activity.hotChartName.setText(play.getName());
                    activity.hotChartCycle.setText(play.getUpdateCycle());
                } else if ("2".equals(play.getType())) {
                    activity.newChartResponse = play;
                    activity.newChartName.setText(play.getName());
                    activity.newChartCycle.setText(play.getUpdateCycle());
                }
            }
        }
        activity.playAdapter.notifyDataSetChanged();
        activity.topRecycleView.post(new ActionRunnable(activity, 2));
    }

    @Override
    public void onError(ApiError error) {
    }
}
