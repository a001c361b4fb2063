package action;

import com.pritanex.app.bean.response.MusicResponse;

import app.main.BaseActivity;
import app.ui.adapter.OnSongEditListener;

/**
 * The heart icon of a song grid: toggles the song's favourite state through
 * BaseActivity.toggleCollect, which answers with event 1006 (collected) or 1007 (uncollected)
 * carrying the position. kind names the screen: 2 MainActivity, 8 HotSongChartActivity,
 * 9 SearchActivity.
 */
public final class ItemActionListener implements OnSongEditListener {
    public final int kind;

    public ItemActionListener(int kind, BaseActivity activity) {
        this.kind = kind;
    }

    /** The media3 listener-event role R8 merged into this class (PlaybackEventTask); no app job reaches it. */
    public ItemActionListener(int kind) {
        this(kind, null);
    }

    @Override
    public void onEdit(MusicResponse.Music music, int position) {
        BaseActivity.toggleCollect(music, position, this.kind == 2 ? "main" : this.kind == 8 ? "chart" : "search");
    }
}
