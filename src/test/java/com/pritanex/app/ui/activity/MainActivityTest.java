/*
 * Tests MainActivity on a landscape phone: loading its lists from the backend, paging and
 * pull-to-refresh, category filtering, event-bus updates, the drawer, navigation and logout. The
 * helpers stand in for what Robolectric does not run by itself. pull calls SwipeRefreshLayout's
 * private listener by reflection, and slide advances the drawer frame by frame. home and pull are
 * public so the other screen tests can start from a loaded Main and refresh their own lists.
 */
package com.pritanex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.CategoryResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.function.SearchActivity;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.pritanex.app.ui.activity.menu.MyActivity;
import com.pritanex.app.ui.activity.menu.SetActivity;
import com.pritanex.app.ui.activity.play.LoadingPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.ui.adapter.PlayViewHolder;
import event.EventMessage;

import java.lang.reflect.Field;

/** A landscape phone: a page of songs fills the grid. */
@Config(qualifiers = "w640dp-h320dp-land")
public class MainActivityTest extends AppTest {

    /** Logged in, the app opens Main: it waits for Main's lists. */
    public static MainActivity home(String phone) {
        // Stores a session for this phone so the app opens Main rather than login.
        loggedIn(phone);
        MainActivity main = launch(MainActivity.class);
        // Waits for both chart cards, some songs and loading cleared, so later steps do not race
        // the first page.
        await(() -> main.playList.size() == 2 && !main.bottomList.isEmpty() && !main.loading);
        return main;
    }

    /** A pull far enough to refresh: the layout calls its listener once the spinner settles (it runs as frames draw). */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            // mListener is private to SwipeRefreshLayout. If the field is missing, the reflective
            // error is rethrown as an AssertionError and the test fails.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The drawer slides as frames are drawn (each frame's draw lets it compute its scroll). */
    static void slide(DrawerLayout drawer) {
        // 40 frames of 16 ms is about 640 ms, enough for the drawer to finish opening or closing.
        // Each computeScroll moves it one step.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    static Intent clicked(MainActivity main, int id, Class<?> expected) {
        click(main.getWindow().getDecorView(), id);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // intent from this click. If nothing started, getComponent fails on null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeListsCategoriesChartsAndSongPagesAndLeadsToEveryScreen() {
        MainActivity main = home("13800000011");
        // The first page has 10 songs, and there are 4 categories.
        assertEquals(10, main.bottomList.size());
        assertEquals(4, main.categoryList.size());
        assertEquals("琴友0011", main.nicknameText.getText().toString());
        assertEquals("热歌榜", main.hotChartName.getText().toString());
        assertEquals("每周更新", main.newChartCycle.getText().toString());
        // a chart card's container takes its cover's height once laid out
        idle(100);
        // The cover must be laid out for its height to be copied, hence the idle before this line.
        PlayViewHolder card = (PlayViewHolder) main.topRecycleView.findViewHolderForAdapterPosition(0);
        assertEquals(card.coverImage.getHeight(), card.container.getLayoutParams().height);

        // scrolled to the end: the next page comes; with no page left a further scroll loads nothing
        main.bottomRecycleView.scrollToPosition(9);
        await(() -> main.bottomList.size() > 10 && !main.loading);
        assertFalse(main.hasMore);
        int all = main.bottomList.size();
        main.bottomRecycleView.scrollToPosition(all - 1);
        idle(500);
        assertEquals(2, main.page);
        assertEquals(all, main.bottomList.size());

        main.bottomRecycleView.scrollToPosition(0);
        // A refresh goes back to page 1 with 10 songs.
        pull(main.swipeRefresh);
        await(() -> main.bottomList.size() == 10 && !main.swipeRefresh.isRefreshing());
        assertEquals(1, main.page);

        // a category: selected, page 1 of its songs, chart cards hidden
        main.recycleView.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> main.bottomList.size() == 3 && !main.loading);
        assertEquals("茉莉花", ((MusicResponse.Music) main.bottomList.get(0)).getTitle());
        assertEquals(View.GONE, main.topLayout.getVisibility());
        assertTrue(((CategoryResponse) main.categoryList.get(2)).isSelect());
        idle(100);
        // The idle lets the new rows bind. A song tap starts LoadingPageActivity with the Music as
        // the serializable extra "song".
        main.bottomRecycleView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent song = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingPageActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("103", ((MusicResponse.Music) song.getSerializableExtra("song")).getMusicSheetId());
        // 全部 (the category with no id) brings back all songs and the chart cards
        main.recycleView.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> main.bottomList.size() == 10 && !main.loading);
        assertEquals(View.VISIBLE, main.topLayout.getVisibility());

        // Each post is delivered before post returns, so the text can be checked at once. Codes
        // 1008 and 1009 switch the status text between the two states.
        EventBus.getDefault().post(EventMessage.create(1008, null));
        assertEquals("已连接", main.connectionStatusText.getText().toString());
        EventBus.getDefault().post(EventMessage.create(1009, null));
        assertEquals("未连接", main.connectionStatusText.getText().toString());
        // An 8-character nickname is shown as its first 6 characters plus "...".
        EventBus.getDefault().post(EventMessage.create(1011, "一个很长的新昵称"));
        assertEquals("一个很长的新...", main.nicknameText.getText().toString());
        // The avatar path from this event ends with bg_transparent showing once the 500 ms load
        // has settled.
        EventBus.getDefault().post(EventMessage.create(1005, "app/file/pritanex/none.jpg"));
        idle(500);
        assertEquals(R.drawable.bg_transparent, shadowOf(main.avatarImage.getDrawable()).getCreatedFromResId());

        // the drawer: back closes it before it leaves the screen
        click(main.getWindow().getDecorView(), R.id.llMenu);
        slide(main.drawerLayout);
        assertTrue(main.drawerLayout.isDrawerOpen(main.navDrawer));
        // With the drawer open, back closes it and does not finish the activity.
        main.onBackPressed();
        slide(main.drawerLayout);
        assertFalse(main.drawerLayout.isDrawerOpen(main.navDrawer));
        assertFalse(main.isFinishing());

        clicked(main, R.id.ivAvatar, MyActivity.class);
        clicked(main, R.id.llConnectPiano, ConnectPianoActivity.class);
        clicked(main, R.id.llSettings, SetActivity.class);
        clicked(main, R.id.llFeedback, FeedbackActivity.class);
        clicked(main, R.id.ivSearch, SearchActivity.class);
        // History, favourites and the layout_make entry all open HotSongChartActivity and differ
        // only by the "type" extra: 3, 4 and 5.
        assertEquals(3, clicked(main, R.id.ivHistory, HotSongChartActivity.class).getIntExtra("type", 0));
        assertEquals(4, clicked(main, R.id.ivFavorite, HotSongChartActivity.class).getIntExtra("type", 0));
        assertEquals(5, clicked(main, R.id.layout_make, HotSongChartActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void logoutAsksFirstThenEndsTheSessionAndOpensLogin() {
        MainActivity main = home("13800000012");
        // Read before logout to show that cancelling leaves the token alone.
        String token = prefs().prefs.getString("token", null);
        click(main.getWindow().getDecorView(), R.id.llMenu);
        slide(main.drawerLayout);

        // cancelled: still logged in, still here
        click(main.getWindow().getDecorView(), R.id.llLogout);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要退出登录吗？"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals(token, prefs().prefs.getString("token", null));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main.getWindow().getDecorView(), R.id.llLogout);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming finishes Main and stores the token as "", not removed. Login starts with
        // exactly NEW_TASK and CLEAR_TASK, so the old task is cleared.
        await(main::isFinishing);
        assertEquals("", prefs().prefs.getString("token", null));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The drawer also closes on logout.
        slide(main.drawerLayout);
        assertFalse(main.drawerLayout.isDrawerOpen(main.navDrawer));
    }
}
