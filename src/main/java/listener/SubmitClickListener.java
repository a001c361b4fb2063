/*
 * One instance serves both as click handler and as the callback for the request it enqueues, so
 * the reply reaches the same activity that sent it.
 */
package listener;

import android.view.View;

import com.pritanex.app.bean.request.MusicRequest;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.function.SubmitSongActivity;

import app.util.ToastUtils;

/**
 * SubmitSongActivity's buttons: 0 goes back; 1 sends the song name and singer as a song request
 * and closes the screen once the server accepted it.
 */
public final class SubmitClickListener extends ApiCallback<Boolean> implements View.OnClickListener {
    public final SubmitSongActivity activity;
    public final int kind;

    public SubmitClickListener(SubmitSongActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SubmitSongActivity activity = this.activity;
        // Any kind other than 0 takes the submit path.
        if (this.kind == 0) {
            activity.finish();
            return;
        }
        String songName = activity.songNameInput.getText().toString().trim();
        String singer = activity.singerInput.getText().toString().trim();
        // The check runs after trimming, so a name of only spaces is refused; the singer may be
        // empty.
        if (songName.isEmpty()) {
            ToastUtils.show("请输入歌曲名称");
            return;
        }
        RetrofitClient.getInstance().getApiService().requestMusic(new MusicRequest(songName, singer)).enqueue(this);
    }

    @Override
    public void onSuccess(Boolean data, BaseResponse<Boolean> response) {
        // Null or false data leaves the screen open with no toast.
        if (Boolean.TRUE.equals(data)) {
            ToastUtils.show("提交成功");
            this.activity.finish();
        }
    }

    /**
     * On failure the screen stays open with the typed text kept, and nothing is shown.
     */
    @Override
    public void onError(ApiError error) {
    }
}
