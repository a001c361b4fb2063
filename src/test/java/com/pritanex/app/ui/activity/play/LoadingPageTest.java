/*
 * Covers the loading page, which plays a muted looping video while a song is fetched. A missing
 * song leaves it stuck with a toast and no next screen. A song tapped on the home list fills the
 * bar to 100 and opens the sing-along screen with the fetched steps.
 */
package com.pritanex.app.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.media3.common.Player;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoadingPageTest extends AppTest {

    @Test
    public void aTappedSongLoadsBehindTheVideoAndOpensTheSingAlong() {
        loggedIn("13800000906");
        // a song that is gone: the load fails, the page stays at 95% and says why
        LoadingPageActivity gone = launch(LoadingPageActivity.class,
                new Intent().putExtra("song", new MusicResponse.Music("999", "不在了")));
        await(() -> ShadowToast.getLatestToast() != null);
        // Five more seconds of idling show that the failed page does not go on counting past 95%.
        idle(5000);
        assertEquals("[歌曲不存在]", texts(ShadowToast.getLatestToast().getView()).toString());
        assertEquals("[正在加载中...95%]", texts(gone.getWindow().getDecorView()).toString());
        assertNull(started(gone));

        MainActivity main = launch(MainActivity.class);
        await(() -> main.bottomRecycleView.getChildCount() > 0);
        main.bottomRecycleView.getChildAt(0).performClick();
        LoadingPageActivity load = next(main, LoadingPageActivity.class);
        Player player = load.player;
        assertEquals("android.resource://com.pritanex.app/" + R.raw.music,
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertTrue(player.getPlayWhenReady());

        // Each check idles 100 ms, so the progress and the finish run on the page's own timing
        // until it closes itself.
        await(() -> { idle(100); return load.isFinishing(); });
        assertEquals(100, load.progressBar.getProgress());
        SingAlongActivity sing = next(load, SingAlongActivity.class);
        assertEquals("101", sing.music.getMusicSheetId());
        assertEquals("小星星", sing.songTitleText.getText().toString());
        // Catalogue song 101 comes with 42 steps and, unlike a made song, a filled full-line
        // lyric.
        assertEquals(42, sing.songData.getSteps().size());
        assertFalse(sing.songData.getSteps().get(0).getFullLineLyric().isEmpty());
    }
}
