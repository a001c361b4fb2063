/*
 * Tests the song editor reached from the user's own song list: its field checks and agreement
 * link, and the confirm dialog that passes the song to the chord screen. It also covers the fields
 * loaded for an existing song and a full round of saving a made song, seeing it listed, reopening
 * it for edit and deleting it. mySongs builds the list screen as the home screen would open it and
 * waits for its first load. The second test pauses that same controller while the editor runs and
 * awaits the list after resuming it.
 */
package com.pritanex.app.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.function.HotSongChartActivityTest;
import com.pritanex.app.ui.activity.menu.AgreementActivity;

import app.login.ArticleCallback;
import app.ui.adapter.SongViewHolder;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A landscape phone, as the app runs. */
@Config(qualifiers = "w720dp-h360dp-land")
public class MakeMusicTest extends AppTest {

    /** My creations (chart type 5) as Main opens it. */
    static ActivityController<HotSongChartActivity> mySongs(String phone) {
        // Type 5 selects the user's own songs; waiting until isLoading is false means the first
        // fetch has returned before a test reads the list or its empty state.
        loggedIn(phone);
        ActivityController<HotSongChartActivity> mine = Robolectric.buildActivity(HotSongChartActivity.class,
                new Intent().putExtra("type", 5)).setup();
        await(() -> !mine.get().isLoading);
        return mine;
    }

    @Test
    public void aSongIsEnteredCheckedInOrderAndConfirmedForTheChords() {
        // the articles as Login fetched them
        RetrofitClient.getInstance().getApiService().articleList().enqueue(new ArticleCallback());
        await(() -> prefs().getArticle("License_Agreement") != null);
        HotSongChartActivity mine = mySongs("13800001001").get();
        click(mine.getWindow().getDecorView(), R.id.layout_make);
        MakeMusicActivity make = next(mine, MakeMusicActivity.class);
        View screen = make.getWindow().getDecorView();
        // Each press of the make button reports only the first missing field, in the order name,
        // singer, lyrics.
        click(screen, R.id.make_c_hexian);
        assertEquals("请输入歌曲名", toast());
        make.nameInput.setText("我的歌");
        click(screen, R.id.make_c_hexian); // the singer forgotten
        assertEquals("请输入歌手", toast());
        make.singerInput.setText("我");
        click(screen, R.id.make_c_hexian);
        assertEquals("请输入歌词", toast());
        make.worldInput.setText("啦啦啦\n哈哈");
        click(make.beatRecycler.getChildAt(1), R.id.layout); // 4/4

        // The first clickable span in the agreement text is called directly, which runs the same
        // handler a tap on the link would.
        ClickableSpan link = ((Spanned) make.agreementText.getText()).getSpans(0, 99, ClickableSpan.class)[0];
        link.onClick(make.agreementText);
        Intent licence = shadowOf(make).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("授权协议", licence.getStringExtra("id"));
        make.agreeCheckBox.setChecked(true);

        click(screen, R.id.make_c_hexian);
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("[提示, 请确认歌词无误, 修改, 确定]", texts(confirm.getWindow().getDecorView()).toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent chords = shadowOf(make).getNextStartedActivity();
        assertEquals(ConfigureChordsActivity.class.getName(), chords.getComponent().getClassName());
        // The five extras are joined into one list string, so a single comparison checks all of
        // them, the multiline lyric included.
        assertEquals("[我的歌, 我, 啦啦啦\n哈哈, 4/4, true]", List.of(chords.getStringExtra("singName"),
                chords.getStringExtra("singer"), chords.getStringExtra("worlds"), chords.getStringExtra("BeatInfo"),
                chords.getBooleanExtra("check", false)).toString());

        // opened with a song: its fields come from the backend
        MakeMusicActivity edit = launch(MakeMusicActivity.class,
                new Intent().putExtra("Music", new MusicResponse.Music("101", "小星星")));
        // The fields of an existing song fill in after a backend fetch, so the test waits until
        // the name is non-empty.
        await(() -> edit.nameInput.length() > 0);
        assertEquals("[小星星, 儿歌]", List.of(edit.nameInput.getText().toString(), edit.singerInput.getText().toString()).toString());
        assertTrue(edit.worldInput.getText().toString().startsWith("一闪一闪亮晶晶\n满天都是小星星\n挂在"));
        assertFalse(edit.beats.get(0).isSelect());
        assertTrue(edit.beats.get(1).isSelect()); // 4/4
    }

    @Test
    public void aMadeSongIsSavedListedEditedAndDeleted() {
        ActivityController<HotSongChartActivity> controller = mySongs("13800001002");
        HotSongChartActivity mine = controller.get();
        assertEquals(View.VISIBLE, mine.emptyState.getVisibility());
        click(mine.getWindow().getDecorView(), R.id.layout_make);
        MakeMusicActivity make = next(mine, MakeMusicActivity.class);
        // The list is paused and stopped by hand, as it would be once the editor covers it.
        controller.pause().stop();
        make.nameInput.setText("新歌");
        make.singerInput.setText("我");
        make.worldInput.setText("啦啦");
        click(make.getWindow().getDecorView(), R.id.make_c_hexian);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        ConfigureChordsActivity chords = next(make, ConfigureChordsActivity.class);
        ConfigureChordsTest.shown(chords.lyricView);
        ConfigureChordsTest.tap(chords.lyricView, 0);
        ConfigureChordsTest.palette(chords, 0);
        click(chords.getWindow().getDecorView(), R.id.layout_perfomr);
        SingAlongActivity sing = next(chords, SingAlongActivity.class);

        // the save dialog closed without a choice: nothing is saved
        sing.saveButton.performClick();
        // Cancelling the first save dialog must leave nothing saved, which the single-song count
        // after resuming confirms.
        dialog().cancel();
        idle(100);
        sing.saveButton.performClick();
        AlertDialog save = (AlertDialog) dialog();
        assertEquals("[提示, 是否同步到曲库？, 不同步, 同步]", texts(save.getWindow().getDecorView()).toString());
        // Choosing 不同步 still saves the song to the user's list, then the sing-along, chord and
        // editor screens all close.
        save.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(sing::isFinishing);
        assertTrue(chords.isFinishing());
        assertTrue(make.isFinishing());

        // Brought back to the front, the list is awaited until loading is over and exactly one
        // song is listed.
        controller.restart().start().resume();
        await(() -> !mine.isLoading && mine.songs.size() == 1);
        assertEquals("新歌", mine.songs.get(0).getTitle());
        idle(100);
        SongViewHolder row = (SongViewHolder) mine.songList.findViewHolderForAdapterPosition(0);
        assertEquals("[编辑, 删除]", HotSongChartActivityTest.words(row).toString());

        // In this list the icon in the favourite slot opens the edit path, which starts the chord
        // screen with the saved chords.
        row.favoriteIcon.performClick(); // edit: the song and its chords come back to the chords screen
        ConfigureChordsActivity again = next(mine, ConfigureChordsActivity.class);
        await(() -> again.songData != null);
        assertEquals("新歌", again.singName);
        // The saved song returns with C on its first character and none on the second, as the
        // chords were set before saving.
        assertEquals("C,-", ConfigureChordsTest.chords(again.lyricView)); // no empty character from the line break

        // delete, then think better of it: the song stays
        row.deleteIcon.performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the negative answer the test idles 500 ms, so a late deletion would have had time
        // to show.
        idle(500);
        assertEquals(1, mine.songs.size());
        row.deleteIcon.performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确认删除歌曲?"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> mine.songs.isEmpty());
        assertEquals(View.VISIBLE, mine.emptyState.getVisibility());
    }
}
