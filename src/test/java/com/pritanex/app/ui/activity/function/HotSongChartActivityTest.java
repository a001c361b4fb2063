/*
 * Opens chart screens from a loaded Main and checks their headers, rank numbers, paging, refresh
 * and back, and the empty favourites state. open clicks a Main control, picks up the activity it
 * started and waits for the first load. row and words read a SongViewHolder's views. The small
 * landscape qualifiers make one page fill the list, so scrolling to row 9 reaches its end and
 * loads more.
 */
package com.pritanex.app.ui.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.MainActivityTest;

import app.ui.adapter.SongViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A small landscape phone: a page of songs fills the list. */
@Config(qualifiers = "w640dp-h240dp-land")
public class HotSongChartActivityTest extends AppTest {

    public static HotSongChartActivity open(MainActivity main, int id) {
        click(main.getWindow().getDecorView(), id);
        HotSongChartActivity chart = next(main, HotSongChartActivity.class);
        // Waits until the first page has loaded, so callers can read songs and rows at once.
        await(() -> !chart.isLoading);
        return chart;
    }

    static SongViewHolder row(HotSongChartActivity chart, int position) {
        // Null when the row is not laid out, so only positions on screen can be read.
        return (SongViewHolder) chart.songList.findViewHolderForAdapterPosition(position);
    }

    /** The words beside a row's buttons that have room to show. */
    public static List<String> words(SongViewHolder row) {
        List<String> words = new ArrayList<>();
        ViewGroup buttons = (ViewGroup) row.favoriteIcon.getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View word = buttons.getChildAt(i);
            // Only labels that are shown and have a non-zero size count, so text the layout hides
            // or squeezes to nothing is left out. On this screen only the collect label fits.
            if (word instanceof TextView && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0) {
                words.add(((TextView) word).getText().toString());
            }
        }
        return words;
    }

    @Test
    public void hotChartShowsItsHeaderRanksAndPagesAndAnEmptyFavouritesListSaysSo() {
        MainActivity main = MainActivityTest.home("13800000021");
        HotSongChartActivity hot = open(main, R.id.top_layout_left);
        assertEquals(10, hot.songs.size());
        assertEquals("热歌榜", hot.titleView.getText().toString());
        assertEquals("每日更新", hot.subtitleView.getText().toString());
        // Ranks are two digits. Index 2, rank 03, has the gradient, and index 3, rank 04, does
        // not.
        assertEquals("01", row(hot, 0).numberText.getText().toString());
        assertTrue(row(hot, 2).numberText.enableGradient);
        assertEquals("04", row(hot, 3).numberText.getText().toString());
        assertFalse(row(hot, 3).numberText.enableGradient);
        assertEquals("[收藏]", words(row(hot, 0)).toString());

        // Scrolling to the end loads the next page. The pull then brings the list back to 10
        // songs.
        hot.songList.scrollToPosition(9);
        await(() -> hot.songs.size() > 10 && !hot.isLoading);
        assertFalse(hot.hasMore);
        hot.songList.scrollToPosition(0);
        MainActivityTest.pull(hot.refreshLayout);
        await(() -> hot.songs.size() == 10 && !hot.refreshLayout.isRefreshing());
        click(hot.getWindow().getDecorView(), R.id.layout_back);
        // The back button finishes the chart.
        assertTrue(hot.isFinishing());

        HotSongChartActivity fresh = open(main, R.id.top_layout_right);
        assertEquals("新歌榜", fresh.titleView.getText().toString());
        // The new-songs chart hides the rank numbers.
        assertEquals(View.GONE, row(fresh, 0).numberText.getVisibility());

        // nothing collected yet: the favourites list says so
        HotSongChartActivity favourites = open(main, R.id.ivFavorite);
        // With nothing collected, the favourites screen shows its empty state and hides the list.
        assertEquals(View.VISIBLE, favourites.emptyState.getVisibility());
        assertEquals(View.GONE, favourites.songList.getVisibility());
        assertTrue(texts(favourites.getWindow().getDecorView()).containsAll(List.of("我的收藏", "这里什么都没有")));
    }
}
