/*
 * Follows one song's collected state across Main, the favourites chart and Search. The helpers
 * read a row's heart through its SongViewHolder and compare the drawable's source resource id with
 * the two heart mipmaps. Each tap waits out the heart animation, and each check first awaits the
 * song's isCollected flag, because the server answers asynchronously. Main stays underneath the
 * other screens, so its first row is checked after every change to show the state reaches it too.
 */
package com.pritanex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.function.HotSongChartActivityTest;
import com.pritanex.app.ui.activity.function.SearchActivity;
import com.pritanex.app.ui.activity.function.SearchActivityTest;

import app.ui.adapter.SongViewHolder;

import org.junit.Test;

/** The heart on the song rows of Main, a chart and Search, and the other screens following it. */
public class FavouritesTest extends AppTest {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the position
     * must be on screen.
     */
    static ImageView heart(RecyclerView list, int position) {
        return ((SongViewHolder) list.findViewHolderForAdapterPosition(position)).favoriteIcon;
    }

    static int shown(RecyclerView list, int position) {
        // The 50 ms idle lets the adapter rebind after a change. getCreatedFromResId returns the
        // resource the drawable was created from, so icons are compared by id and not by pixels.
        idle(50);
        return shadowOf(heart(list, position).getDrawable()).getCreatedFromResId();
    }

    /** Taps the heart: it grows and shrinks back (300 ms), then the server is asked. */
    static void tap(RecyclerView list, int position) {
        heart(list, position).performClick();
        // 400 ms covers the 300 ms grow-and-shrink with room left for the request to be sent.
        idle(400);
    }

    @Test
    public void aHeartCollectsAndASecondTapTakesItBackOnEveryScreen() {
        MainActivity main = MainActivityTest.home("13800000031");
        MusicResponse.Music first = (MusicResponse.Music) main.bottomList.get(0);
        assertEquals(R.mipmap.ic_collect_uncheck, shown(main.bottomRecycleView, 0));
        tap(main.bottomRecycleView, 0);
        await(first::isCollected);
        assertEquals(R.mipmap.ic_collected, shown(main.bottomRecycleView, 0));

        // The favourites list opened from Main shows the song just collected at the top.
        HotSongChartActivity favourites = HotSongChartActivityTest.open(main, R.id.ivFavorite);
        assertEquals(first.getMusicSheetId(), favourites.songs.get(0).getMusicSheetId());
        assertEquals(R.mipmap.ic_collected, shown(favourites.songList, 0));
        // tapped again: the favourite goes, in the list and on Main underneath
        tap(favourites.songList, 0);
        await(() -> !favourites.songs.get(0).isCollected());
        assertEquals(R.mipmap.ic_collect_uncheck, shown(favourites.songList, 0));
        assertEquals(R.mipmap.ic_collect_uncheck, shown(main.bottomRecycleView, 0));

        click(main.getWindow().getDecorView(), R.id.ivSearch);
        SearchActivity search = next(main, SearchActivity.class);
        // The tap below relies on the searched title coming back as the first result.
        SearchActivityTest.search(search, first.getTitle());
        tap(search.searchResultsRecyclerView, 0);
        await(() -> ((MusicResponse.Music) search.musicList.get(0)).isCollected());
        assertEquals(R.mipmap.ic_collected, shown(search.searchResultsRecyclerView, 0));
        // Collecting from Search also shows on Main's row.
        assertEquals(R.mipmap.ic_collected, shown(main.bottomRecycleView, 0));
    }
}
