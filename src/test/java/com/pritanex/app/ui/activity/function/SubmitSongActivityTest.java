/*
 * Searches for a song that has no results and opens the request form from the no-results button.
 * Submitting with only a singer toasts for the song name, keeps the form open and sends nothing.
 * Once a name is filled in, the request reaches the backend with songName and artistName and the
 * form finishes.
 */
package com.pritanex.app.ui.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;
import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.MainActivityTest;

import org.junit.Test;

public class SubmitSongActivityTest extends AppTest {

    @Test
    public void aMissingSongCanBeRequestedOnceItHasAName() {
        MainActivity main = MainActivityTest.home("13800000051");
        click(main.getWindow().getDecorView(), R.id.ivSearch);
        SearchActivity search = next(main, SearchActivity.class);
        SearchActivityTest.search(search, "月亮代表我的心");
        click(search.getWindow().getDecorView(), R.id.btnRequestScore);
        SubmitSongActivity submit = next(search, SubmitSongActivity.class);
        View screen = submit.getWindow().getDecorView();

        // no song name yet: asked for one, nothing sent
        int sent = backend.requests.size();
        submit.singerInput.setText("邓丽君");
        click(screen, R.id.btnSubmit);
        idle(100);
        assertEquals("请输入歌曲名称", toast());
        assertFalse(submit.isFinishing());
        assertEquals(sent, backend.requests.size());

        submit.songNameInput.setText("月亮代表我的心");
        click(screen, R.id.btnSubmit);
        // The form finishes only after a successful submission, so by then the request has been
        // recorded.
        await(submit::isFinishing);
        JsonObject request = backend.requests.get(sent);
        assertEquals("月亮代表我的心", request.get("songName").getAsString());
        assertEquals("邓丽君", request.get("artistName").getAsString());
    }
}
