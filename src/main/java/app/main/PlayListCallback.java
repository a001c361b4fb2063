package app.main;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;

import java.util.ArrayList;

/**
 * Fills MainActivity's chart cards: every play list goes into the top row (playAdapter); the one of
 * type "1" (hot chart) becomes the left card (latestPlayResponse, text1/text2) and the one of type
 * "2" (new chart) the right card (currentPlayResponse, text1_1/text2_1). Then the top layout is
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
                    activity.latestPlayResponse = play;
                    activity.text1.setText(play.getName());
                    activity.text2.setText(play.getUpdateCycle());
                } else if ("2".equals(play.getType())) {
                    activity.currentPlayResponse = play;
                    activity.text1_1.setText(play.getName());
                    activity.text2_1.setText(play.getUpdateCycle());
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
