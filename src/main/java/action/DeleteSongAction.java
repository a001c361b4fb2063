package action;

import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;

import app.ui.listeners.ChartFavoriteCallback;

/**
 * Runs when the delete of a self-made song is confirmed: asks the server to remove the song, and
 * ChartFavoriteCallback drops the row at position once the server answers true.
 */
public final class DeleteSongAction implements Runnable {
    public final HotSongChartActivity activity;
    public final MusicResponse.Music music;
    public final int position;

    public DeleteSongAction(HotSongChartActivity activity, MusicResponse.Music music, int position) {
        this.activity = activity;
        this.music = music;
        this.position = position;
    }

    @Override
    public void run() {
        RetrofitClient.getInstance().getApiService().makeMusicDel(this.music.getMusicSheetId())
                .enqueue(new ChartFavoriteCallback(this.activity, this.position));
    }
}
