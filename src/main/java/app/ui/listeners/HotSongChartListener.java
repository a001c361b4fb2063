/*
 * Single listener for the chart screen's list events. Pull-to-refresh reloads from page 1, and
 * reaching the end of the list loads the next page. A tap opens the song, and edit opens the chord
 * configuration screen with the song attached.
 */
package app.ui.listeners;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.OnLoadMoreListener;
import app.ui.adapter.OnSongEditListener;
import app.ui.adapter.OnSongItemClickListener;

import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;

public final class HotSongChartListener implements OnSongEditListener, OnSongItemClickListener, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final HotSongChartActivity activity;

    public HotSongChartListener(HotSongChartActivity hotSongChartActivity) {
        this.activity = hotSongChartActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshLayout.setRefreshing(true);
        // The page is reset before loadSongs(true) so that the reload starts again from the first
        // page.
        this.activity.page = 1;
        this.activity.loadSongs(true);
    }

    @Override
    public void onItemClick(MusicResponse.Music music) {
        this.activity.openLoadingPage(music);
    }

    @Override
    public void onLoadMore() {
        // Skipping while a load is running or no pages remain stops repeated scroll events from
        // raising page more than once per request.
        if (!this.activity.isLoading && this.activity.hasMore) {
            // page is raised before the call, so loadSongs reads the new page number.
            this.activity.page++;
            this.activity.loadSongs(false);
        }
    }

    @Override
    public void onEdit(MusicResponse.Music music, int position) {
        Intent intent = new Intent(this.activity.activeInstance, ConfigureChordsActivity.class);
        intent.putExtra("Music", music);
        this.activity.startActivity(intent);
    }
}
