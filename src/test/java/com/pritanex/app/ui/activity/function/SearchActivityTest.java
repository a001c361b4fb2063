/*
 * Drives the search screen, opened from the home screen's search icon, through Robolectric. It
 * checks that an empty keyword only toasts, that a tapped history entry searches, that a first
 * page of ten results loads the next page when scrolled, and that a search with no hits shows the
 * no-results layout with the request button. It also checks that the history is listed newest
 * first and written to preferences when the activity stops. The static search helper is reused by
 * other tests: it types a keyword, taps search and returns once the activity's loading flag is
 * false.
 */
package com.pritanex.app.ui.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.MainActivityTest;
import com.pritanex.app.ui.activity.play.LoadingPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** A small landscape phone: a page of results fills the list. */
@Config(qualifiers = "w640dp-h240dp-land")
public class SearchActivityTest extends AppTest {

    /**
     * The text is set before the tap because the search button reads searchInput. Waiting on
     * loading lets callers read musicList as soon as this returns.
     */
    public static void search(SearchActivity search, String keyword) {
        search.searchInput.setText(keyword);
        click(search.getWindow().getDecorView(), R.id.btnSearch);
        await(() -> !search.loading);
    }

    @Test
    public void searchPagesKeepsAHistoryAndSaysWhenNothingIsFound() {
        MainActivity main = MainActivityTest.home("13800000041");
        // The history is seeded before the activity is built so it is read at creation. The stored
        // form ends each entry with a comma, so "送别," becomes the one-entry list asserted below.
        prefs().prefs.edit().putString("search_history", "送别,").apply();
        click(main.getWindow().getDecorView(), R.id.ivSearch);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() creates, starts and resumes the activity. The controller is kept so the test can
        // later pause, stop and restart it, which is when the history gets saved.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();
        View screen = search.getWindow().getDecorView();
        assertEquals(List.of("送别"), search.historyList);

        // searching with an empty box only asks for a keyword
        click(screen, R.id.btnSearch);
        idle(100);
        assertEquals("请输入搜索曲谱名/歌手/歌词", toast());
        assertEquals(View.GONE, search.searchResultsRecyclerView.getVisibility());

        // Tapping a history entry fills the box and starts a search, so waiting for loading to
        // clear is enough before the first result is read.
        search.historyRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> !search.loading);
        assertEquals("送别", search.searchInput.getText().toString());
        assertEquals("送别", ((MusicResponse.Music) search.musicList.get(0)).getTitle());
        search.searchResultsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoadingPageActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        search(search, "儿歌");
        // The first page holds ten items, and this small landscape screen lets them fill the list.
        // Scrolling to the last position, index 9, asks for the next page, which shows as
        // musicList growing past ten.
        assertEquals(10, search.musicList.size());
        search.searchResultsRecyclerView.scrollToPosition(9);
        await(() -> search.musicList.size() > 10 && !search.loading);

        search(search, "没有这首歌");
        assertEquals(View.VISIBLE, search.noResultsLayout.getVisibility());
        assertEquals(View.VISIBLE, search.requestScoreButton.getVisibility());

        // the box cleared: the history comes back, newest first
        click(screen, R.id.ivClear);
        assertEquals(View.VISIBLE, search.historyLayout.getVisibility());
        // Each search goes to the front of the history, so searching 送别, 儿歌 and 没有这首歌 in that
        // order lists them in reverse.
        assertEquals(List.of("没有这首歌", "儿歌", "送别"), search.historyList);
        controller.pause().stop();
        // On stop the list is joined with a comma after every entry, trailing one included.
        assertEquals("没有这首歌,儿歌,送别,", prefs().prefs.getString("search_history", null));

        controller.restart().resume();
        click(screen, R.id.ivDeleteHistory);
        assertEquals(View.GONE, search.historyLayout.getVisibility());
        controller.pause().stop();
        // Deleting the history saves an empty string on the next stop rather than removing the
        // key, since the null default would otherwise come back.
        assertEquals("", prefs().prefs.getString("search_history", null));
    }
}
