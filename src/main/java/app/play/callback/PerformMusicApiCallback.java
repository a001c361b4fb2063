/*
 * Fills the make-music form from a fetched performance. The response becomes SongData, and its
 * title, singer, lyric lines, meter and original flag are copied into the activity's inputs, beat
 * list and agreement checkbox. Errors are only logged.
 */
package app.play.callback;

import android.util.Log;

import app.util.StringUtils;

import com.pritanex.app.bean.model.BeatInfo;
import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.model.StepData;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.PerformMusicResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

public final class PerformMusicApiCallback extends ApiCallback {
    public final MakeMusicActivity activity;

    public PerformMusicApiCallback(MakeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, BaseResponse response) {
        PerformMusicResponse addResponse = (PerformMusicResponse) data;
        if (addResponse == null) return;
        // toSongData is given null here, so nothing from the activity is merged in; the loading
        // page, by contrast, passes its current songData.
        SongData songData = addResponse.toSongData(null);
        if (songData == null) return;
        activity.nameInput.setText(songData.getSongTitle());
        activity.singerInput.setText(songData.getSingerName());
        if (songData.getSteps() == null || songData.getSteps().size() <= 0) {
            activity.worldInput.setText("");
        } else {
            // Only steps that start a line contribute, each as its full line lyric plus a newline.
            // For example, two line-start steps "a" and "b" give "a\nb\n".
            StringBuilder word = new StringBuilder();
            for (StepData stepData : songData.getSteps()) {
                if (stepData.isLineStart()) {
                    word.append(stepData.getFullLineLyric());
                    word.append("\n");
                }
            }
            // If every collected line is blank, the input keeps its old text, whereas the
            // empty-steps case above clears it.
            if (StringUtils.isNotBlank(word.toString())) {
                activity.worldInput.setText(word.toString());
            }
        }
        String beat = songData.getMeter();
        // A blank meter leaves the beat selection as it was. Otherwise only the beats whose text
        // equals the meter are selected, and the adapter is redrawn.
        if (StringUtils.isNotBlank(beat)) {
            for (BeatInfo beatInfo : activity.beats) {
                if (beat.equals(beatInfo.getBeat())) {
                    beatInfo.setSelect(true);
                } else {
                    beatInfo.setSelect(false);
                }
            }
            activity.beatAdapter.notifyDataSetChanged();
        }
        boolean isOriginal = songData.isOriginal();
        activity.agreeCheckBox.setChecked(isOriginal);
    }

    @Override
    public void onError(ApiError apiError) {
        Log.e("li log", "error: " + apiError.message);
    }
}
