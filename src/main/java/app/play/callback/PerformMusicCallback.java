package app.play.callback;

import android.util.Log;

import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.PerformMusicResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;
import com.pritanex.app.ui.widget.ChordLyricConfigView;

import java.util.List;

/**
 * Loads a song into the chord configuration screen. A successful reply becomes SongData, whose
 * title, singer, meter and original flag are copied onto the activity and whose steps go to the
 * lyric view. Errors are only logged.
 */
public final class PerformMusicCallback extends ApiCallback {
    public final ConfigureChordsActivity activity;

    public PerformMusicCallback(ConfigureChordsActivity activity) {
        this.activity = activity;
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onError(ApiError error) {
        Log.e("sam log", "error: " + error.message);
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onSuccess(Object obj, BaseResponse baseResponse) {
        PerformMusicResponse response = (PerformMusicResponse) obj;
        if (response != null) {
            SongData data = response.toSongData(null);
            ConfigureChordsActivity activity = this.activity;
            // songData is replaced even when the conversion gives null, and in that case the other
            // fields keep their earlier values.
            activity.songData = data;
            if (data != null) {
                activity.singName = data.getSongTitle();
                activity.singer = activity.songData.getSingerName();
                activity.beatInfo = activity.songData.getMeter();
                activity.checkEnabled = activity.songData.isOriginal();
                SongData songData = activity.songData;
                // Steps are handed over only when there is at least one and the lyric view exists,
                // so an empty list leaves whatever the view already holds.
                if (songData != null && songData.getSteps() != null && activity.songData.getSteps().size() > 0) {
                    List<StepData> stepList = activity.songData.getSteps();
                    ChordLyricConfigView chordLyricConfigView = activity.lyricView;
                    if (chordLyricConfigView != null) {
                        chordLyricConfigView.setStepDataList(stepList);
                    }
                }
            }
        }
    }
}
