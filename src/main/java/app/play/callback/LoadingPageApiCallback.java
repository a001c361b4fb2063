/*
 * Handles the song-data request for the loading page. On success it merges the response into the
 * activity's songData, marks the activity paused and restarts the progress updater on the
 * activity's handler. On failure it logs the error and may show a toast.
 */
package app.play.callback;

import android.os.Handler;
import android.util.Log;

import app.util.ToastUtils;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.PerformMusicResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.play.LoadingPageActivity;

public final class LoadingPageApiCallback extends ApiCallback {
    public final LoadingPageActivity activity;

    public LoadingPageApiCallback(LoadingPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, BaseResponse response) {
        PerformMusicResponse performMusicResponse = (PerformMusicResponse) data;
        if (performMusicResponse == null) {
            return;
        }
        activity.songData = performMusicResponse.toSongData(activity.songData);
        activity.paused = true;
        Handler handler = activity.handler;
        Runnable runnable = activity.progressUpdater;
        // Pending posts of the previous updater are removed before a new DispatchRunnable with
        // action 5 replaces it and is posted.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        activity.progressUpdater = new androidx.activity.DispatchRunnable(5, activity);
        handler.post(activity.progressUpdater);
    }

    @Override
    public void onError(ApiError apiError) {
        Log.e("LoadingPageActivity", "error: " + apiError.message);
        // Only errors with httpCode -1 reach the user as a toast; all others are just logged.
        if (apiError.httpCode == -1) {
            ToastUtils.show(apiError.message);
        }
    }
}
