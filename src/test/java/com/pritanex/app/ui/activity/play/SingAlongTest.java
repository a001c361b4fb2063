/*
 * Exercises the sing-along screen, where each lyric step's chord lights keys of an on-screen piano
 * and playing them moves on to the next chord. The static helpers reach the screen through the
 * loading page and turn key numbers into touches at points only that key covers; GestureTest
 * reuses open and playTheLitKeys. The tests cover progress and completion, jumping to a tapped
 * step, keeping the place across a stop, the speed popup, the report form, multi-finger pressing,
 * and a song with its own audio and no tempo.
 */
package com.pritanex.app.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.widget.LyricDisplayView;
import com.pritanex.app.ui.widget.PianoKeyboardView;
import com.google.gson.JsonObject;

import app.ui.lyric.OnKeyPressListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import retrofit2.Call;

import speed.SpeedDialogState;

public class SingAlongTest extends AppTest {

    /** The sing-along screen of a catalogue song, reached through the loading page with the intent Main gives it. */
    static ActivityController<SingAlongActivity> open(String id, String title) {
        // The loading page is left to finish by itself, then the intent it started is built into a
        // fully set-up activity, so the sing-along screen gets exactly what the loading page
        // sends.
        LoadingPageActivity load = launch(LoadingPageActivity.class,
                new Intent().putExtra("song", new MusicResponse.Music(id, title)));
        await(() -> { idle(100); return load.isFinishing(); });
        ActivityController<SingAlongActivity> sing = Robolectric.buildActivity(SingAlongActivity.class,
                shadowOf(load).getNextStartedActivity()).setup();
        idle(500);
        return sing;
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Down and up 50 ms apart at one point make a tap; the 300 ms idle after it lets the
        // screen react before the caller checks it.
        idle(300);
    }

    /** Presses a key of the on-screen piano (0-20 white, 21-35 black) where a finger would. */
    static void press(SingAlongActivity sing, int key) {
        PianoKeyboardView keys = sing.pianoKeyboard;
        // Black keys are hit 1 px below their top and white keys 1 px above their bottom, so each
        // point falls on the intended key only; black key n is number 21 + n, so blackKeys index 5
        // is key 26.
        RectF rect = key >= 21 ? keys.blackKeys.get(key - 21) : keys.whiteKeys.get(key);
        touch(keys, rect.centerX(), key >= 21 ? rect.top + 1 : rect.bottom - 1);
    }

    static void playTheLitKeys(SingAlongActivity sing) {
        // The lit keys are copied first, since each press can change the set being looped over.
        for (int key : new ArrayList<>(sing.pianoKeyboard.highlightedKeys)) {
            press(sing, key);
        }
    }

    static void playToTheEnd(SingAlongActivity sing) {
        // Stops when the song ends, or after 50 chords, so a song that never ends cannot hang the
        // test.
        for (int chords = 0; sing.playing && chords < 50; chords++) {
            playTheLitKeys(sing);
        }
    }

    /** A touch of the on-screen piano with a finger on each x, y pair given, the first finger first. */
    static void fingers(View keys, int action, float... xy) {
        // Pointer ids run 0 to n-1 in argument order; a pointer-down or pointer-up action must
        // carry its pointer index in the action bits, as the multi-finger test shifts it in.
        int n = xy.length / 2;
        int[] ids = new int[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The song ids of a list the backend keeps for the logged-in user. */
    static List<String> ids(Call<BaseResponse<MusicResponse>> call) throws IOException {
        // Runs the call synchronously and maps each record of the returned page to its song id, in
        // the backend's order.
        return call.execute().body().getData().getRecords().stream().map(MusicResponse.Music::getMusicSheetId)
                .collect(Collectors.toList());
    }

    @Test
    public void eachChordLightsItsKeysAndTheNextComesOncePlayed() throws IOException {
        loggedIn("13800000901");
        SingAlongActivity sing = open("104", "送别").get();
        assertEquals("送别", sing.songTitleText.getText().toString());
        // The interval is whole milliseconds per beat: 60000 / 76 gives 789.
        assertEquals(60000 / 76, sing.beatIntervalMs);
        assertEquals(4, sing.beatsPerBar);
        assertEquals(View.GONE, sing.saveButton.getVisibility());
        assertEquals(0, sing.currentStepIndex);
        assertEquals(Set.of(7), sing.pianoKeyboard.highlightedKeys); // C: middle C lit

        press(sing, 8); // D is not in the chord
        assertEquals(0, sing.currentStepIndex);
        press(sing, 7);
        assertTrue(shadowOf(sing.soundPool).wasResourcePlayed(R.raw.m8));
        // The right key plays its sound and moves the song from step 0 straight to step 3.
        assertEquals(3, sing.currentStepIndex);
        assertEquals(Set.of(10), sing.pianoKeyboard.highlightedKeys); // F

        playToTheEnd(sing);
        View panel = sing.lyricView.completePlayView;
        assertEquals("[再来一次, 收藏, 纠错反馈]", texts(panel).toString());
        assertEquals(View.VISIBLE, sing.confettiView.getVisibility());
        // Finishing the song puts 104 first in the user's play list, read back from the backend.
        assertEquals("104", ids(RetrofitClient.getInstance().getApiService().getPlayMusicList(null, 0, 10, 1)).get(0));

        click(panel, R.id.llCollect);
        await(() -> sing.bottomCollectIcon.isSelected());
        assertEquals(0xFFF06292, ((GradientDrawable) sing.bottomCollectIcon.getDrawable().getCurrent()).getColor().getDefaultColor()); // pink, no longer grey
        assertTrue(ids(RetrofitClient.getInstance().getApiService().getCollectMusicList(null, 0, 10, 1)).contains("104"));

        click(panel, R.id.llReset);
        idle(500);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, sing.currentStepIndex);
        assertEquals(Set.of(7), sing.pianoKeyboard.highlightedKeys);
    }

    @Test
    public void aTappedStepThePianoPanelAndTheSpeedKeepThePractice() {
        loggedIn("13800000902");
        ActivityController<SingAlongActivity> controller = open("101", "小星星");
        SingAlongActivity sing = controller.get();
        LyricDisplayView lyrics = sing.lyricView;
        search:
        for (int y = 0; y < lyrics.getHeight(); y += 4) {
            for (int x = 0; x < lyrics.getWidth(); x += 4) {
                if (lyrics.findStepAt(x, y) == 4) { // 亮, an F
                    touch(lyrics, x, y);
                    break search;
                }
            }
        }
        assertEquals(4, sing.currentStepIndex);
        assertEquals(Set.of(10), sing.pianoKeyboard.highlightedKeys);

        // Stopping and resuming the screen for a second keeps step 4 and still waits for its chord
        // to be played.
        controller.pause().stop();
        idle(1000);
        controller.restart().start().resume();
        idle(500);
        assertEquals(4, sing.currentStepIndex);
        assertTrue(sing.chordPending);

        sing.closeLayout.performClick();
        idle(600);
        assertEquals(View.GONE, sing.pianoLayout.getVisibility());
        sing.pianoToggleIcon.performClick();
        idle(600);
        assertEquals(View.VISIBLE, sing.pianoLayout.getVisibility());

        sing.speedIcon.performClick();
        SpeedDialogState speed = sing.speedDialogState;
        assertTrue(speed.popupWindow.isShowing());
        assertEquals("[速度, 90, 重置, 90, －, ＋, 40, 60, 80, 100, 120, 140]", texts(speed.dialogView).toString());
        // Presets run from 40 to 140 in steps of 20, so child 5 is 140; ＋ there stays at 140 and
        // the interval becomes 60000 / 140 = 428 ms.
        speed.speedRecycler.getChildAt(5).performClick();
        speed.btnIncrease.performClick(); // already the fastest
        assertEquals(140, sing.bpm);
        assertEquals(60000 / 140, sing.beatIntervalMs);
        speed.btnReset.performClick();
        assertEquals(90, sing.bpm);
    }

    @Test
    public void aSongIsReportedFromTheCompletionPanel() {
        loggedIn("13800000904");
        SingAlongActivity sing = open("105", "生日快乐").get();
        playToTheEnd(sing);
        // The report types are filled in asynchronously, so the form is opened only once they
        // exist.
        await(() -> !sing.reportTypes.isEmpty());
        click(sing.lyricView.completePlayView, R.id.llFeedback);
        View form = dialog().getWindow().getDecorView();
        form.findViewById(R.id.rlFeedbackTypeHeader).performClick();
        assertEquals("[纠错反馈, 关闭, 歌词有误, 歌词有误, 和弦有误, 其他问题, 0/200, 提交]", texts(form).toString());
        assertFalse(form.findViewById(R.id.btnSubmit).isEnabled());

        // The count taken before submitting marks where this test's report will land in
        // backend.reports.
        int before = backend.reports.size();
        EditText description = form.findViewById(R.id.etDescription);
        description.setText("   "); // blanks only
        form.findViewById(R.id.btnSubmit).performClick();
        idle(100);
        assertEquals("[请输入详细描述]", texts(ShadowToast.getLatestToast().getView()).toString());

        ((ViewGroup) form.findViewById(R.id.llFeedbackTypeOptions)).getChildAt(1).performClick();
        // Six characters plus 200 more are typed, yet the field keeps 200, so the input is capped
        // and the counter and the sent content agree.
        description.setText("第二行的和弦" + "错".repeat(200));
        assertEquals(200, description.length());
        assertEquals("200/200", ((TextView) form.findViewById(R.id.tvCharCount)).getText().toString());
        form.findViewById(R.id.btnSubmit).performClick();
        await(() -> texts(ShadowToast.getLatestToast().getView()).contains("反馈已提交"));
        JsonObject report = backend.reports.get(before);
        // Option 1 under the header, 和弦有误, is sent as the chord report type, with the song id as
        // target.
        assertEquals("chord", report.get("reportType").getAsString());
        assertEquals("105", report.get("targetId").getAsString());
        assertEquals(200, report.get("content").getAsString().length());
        assertEquals("[反馈已提交]", texts(ShadowToast.getLatestToast().getView()).toString());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void eachFingerPressesAndReleasesOnlyItsOwnKey() {
        loggedIn("13800000907");
        SingAlongActivity sing = open("101", "小星星").get();
        PianoKeyboardView keys = sing.pianoKeyboard;
        OnKeyPressListener app = keys.keyPressListener;
        List<String> heard = new ArrayList<>();
        // The listener is wrapped to log +key on press and -key on release while still passing
        // each event to the screen's own listener.
        keys.setOnKeyPressListener((key, down) -> { heard.add((down ? "+" : "-") + key); app.playPianoKey(key, down); });
        RectF c = keys.whiteKeys.get(7), cSharp = keys.blackKeys.get(5), e = keys.whiteKeys.get(9), g = keys.whiteKeys.get(11);
        fingers(keys, MotionEvent.ACTION_DOWN, c.centerX(), c.bottom - 1);
        fingers(keys, MotionEvent.ACTION_MOVE, cSharp.centerX(), cSharp.top + 1); // slides up onto C#
        assertEquals(Set.of(26), keys.pressedKeys);
        // The second finger comes down as pointer index 1; the later ACTION_POINTER_UP with no
        // shifted index lifts pointer 0, the finger on C#.
        fingers(keys, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                cSharp.centerX(), cSharp.top + 1, e.centerX(), e.bottom - 1);
        fingers(keys, MotionEvent.ACTION_POINTER_UP, cSharp.centerX(), cSharp.top + 1, e.centerX(), e.bottom - 1);
        // Sliding from C onto C# presses 26 before releasing 7, the second finger adds +9, and
        // lifting the first gives -26, leaving only E held.
        assertEquals("[+7, +26, -7, +9, -26]", heard.toString());
        assertEquals(Set.of(9), keys.pressedKeys);

        keys.setOnKeyPressListener(app);
        fingers(keys, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                e.centerX(), e.bottom - 1, g.centerX(), g.bottom - 1);
        fingers(keys, MotionEvent.ACTION_CANCEL, e.centerX(), e.bottom - 1, g.centerX(), g.bottom - 1);
        assertTrue(keys.pressedKeys.isEmpty());
    }

    @Test
    public void aSongWithItsOwnAudioAndNoTempoPlays() {
        loggedIn("13800000908");
        String audio = backend.url() + "audio/song.mp3";
        // The audio URL is registered with a 60 s duration and a 200 ms preparation delay, which
        // the 300 ms idle below outlasts before isPlaying is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 200));
        SingAlongActivity sing = Robolectric.buildActivity(SingAlongActivity.class, new Intent().putExtra("songJson",
                "{\"songTitle\":\"清唱\",\"meter\":\"3/4\",\"audioUrl\":\"" + audio + "\",\"steps\":[{\"lyric\":\"啊\",\"chordId\":1}]}"))
                .setup().get();
        // With no bpm in the JSON the beat falls back to 500 ms, and the 3/4 meter gives three
        // beats a bar.
        assertEquals(500, sing.beatIntervalMs); // 120 a minute
        assertEquals(3, sing.beatsPerBar);
        idle(300);
        assertTrue(sing.mediaPlayer.isPlaying());
    }
}
