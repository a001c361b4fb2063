/*
 * Drives the chord-assignment screen in landscape. Characters of a lyric are selected by tapping
 * where they were drawn, and a chord is picked from a palette that two wheel pickers can rewrite.
 * The result is handed to the sing-along screen as JSON. The static helpers are reused by the
 * made-song tests; tap needs shown to have drawn the characters first, and each touch helper idles
 * afterwards so posted work has run before the next assertion.
 */
package com.pritanex.app.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.widget.ChordLyricConfigView;
import com.pritanex.app.ui.widget.WheelPickerView;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A landscape phone, as the app runs. */
@Config(qualifiers = "w720dp-h360dp-land")
public class ConfigureChordsTest extends AppTest {

    /** Taps a lyric character where it is drawn. */
    static void tap(ChordLyricConfigView lyrics, int index) {
        // The bounds are those the last draw gave this character, which is why callers run shown
        // before tapping.
        RectF box = lyrics.charList.get(index).getBounds();
        long now = SystemClock.uptimeMillis();
        lyrics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
        idle(100);
    }

    /** Draws the view as the screen shows it: the characters get their places. */
    static void shown(View view) {
        // The bitmap is only a draw target of the view's current size; the view must already be
        // laid out, since Bitmap.createBitmap rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps a chord of the palette. */
    static void palette(ConfigureChordsActivity chords, int position) {
        // Position is a child index among the items on screen, which matches the palette order
        // here because all six chords are laid out.
        click(chords.chordRecycler.getChildAt(position), R.id.layout);
        idle(100);
    }

    /** Turns a wheel by whole rows, as a finger drags it. */
    static void turn(WheelPickerView wheel, int rows) {
        // One row is the first child's height, so the finger rises rows times that height in ten
        // equal moves 100 ms apart; for rows 2 and a 40 px row that is 80 px in 8 px steps, and
        // the 1 s idle lets the wheel settle.
        int row = wheel.getChildAt(0).getHeight();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, x, y - rows * row * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        idle(1000);
    }

    /**
     * Lists each character's chord display name in order, with - where there is none, so the whole
     * lyric state becomes one comparable string.
     */
    static String chords(ChordLyricConfigView lyrics) {
        return lyrics.charList.stream().map(c -> c.getChordItem() == null ? "-" : c.getChordItem().getDisplayName())
                .collect(Collectors.joining(","));
    }

    @Test
    public void chordsAreGivenToLyricCharactersAndTheSongIsTried() {
        loggedIn("13800001011");
        // the intent MakeMusic's confirm gives
        ConfigureChordsActivity chords = launch(ConfigureChordsActivity.class, new Intent()
                .putExtra("singName", "我的歌").putExtra("singer", "我").putExtra("worlds", "啦啦啦\n哈哈")
                .putExtra("BeatInfo", "4/4").putExtra("check", true));
        idle(500);
        ChordLyricConfigView lyrics = chords.lyricView;
        shown(lyrics);
        assertEquals("[C, Dm, Em, F, G, Am]", texts(chords.chordRecycler).toString());

        click(chords.getWindow().getDecorView(), R.id.btn_clear); // nothing selected: nothing happens
        // This lyric gives seven entries though only five characters are sung; the JSON below has
        // five steps with chords on the first 啦 and the first 哈, so indexes 0 and 4 are those two
        // characters.
        assertEquals("-,-,-,-,-,-,-", chords(lyrics));

        tap(lyrics, 0);
        palette(chords, 4);
        tap(lyrics, 1);
        palette(chords, 1);
        assertEquals("G,Dm,-,-,-,-,-", chords(lyrics));
        click(chords.getWindow().getDecorView(), R.id.btn_clear);
        // Clear removes only the chord of the selected character, here index 1, and leaves G on
        // index 0.
        assertEquals("G,-,-,-,-,-,-", chords(lyrics));

        // the wheels turned to D, then to its seventh: the selected palette chord Dm becomes D, then D7
        turn(chords.wheelLevel1, 1);
        assertEquals("[C, D, Em, F, G, Am]", texts(chords.chordRecycler).toString());
        turn(chords.wheelLevel2, 2);
        assertEquals("[C, D7, Em, F, G, Am]", texts(chords.chordRecycler).toString());
        tap(lyrics, 4);
        palette(chords, 1);
        assertEquals("G,-,-,-,D7,-,-", chords(lyrics));

        click(chords.getWindow().getDecorView(), R.id.layout_model);
        idle(100);
        assertEquals("简单", chords.tvModel.getText().toString());
        // The mode row switches the label to 简单 and the palette to eighteen chords in three groups
        // of six.
        assertEquals("[C, D, E, F, G, A, Cm, Dm, Em, Fm, Gm, Am, C7, D7, E7, F7, G7, A7]", texts(chords.chordRecycler).toString());

        click(chords.getWindow().getDecorView(), R.id.layout_perfomr);
        // Try opens the sing-along screen with the song as JSON: title and singer from the extras,
        // meter from BeatInfo, isOriginal from check, bpm 75, and chordId only on steps given a
        // chord.
        Intent trial = shadowOf(chords).getNextStartedActivity();
        assertEquals("{\"songTitle\":\"我的歌\",\"singerName\":\"我\",\"bpm\":75,\"meter\":\"4/4\",\"isOriginal\":true,\"steps\":["
                + "{\"lyric\":\"啦\",\"isLineStart\":true,\"fullLineLyric\":\"\",\"chordId\":13},"
                + "{\"lyric\":\"啦\",\"isLineStart\":false,\"fullLineLyric\":\"\"},{\"lyric\":\"啦\",\"isLineStart\":false,\"fullLineLyric\":\"\"},"
                + "{\"lyric\":\"哈\",\"isLineStart\":true,\"fullLineLyric\":\"\",\"chordId\":6},"
                + "{\"lyric\":\"哈\",\"isLineStart\":false,\"fullLineLyric\":\"\"}]}", trial.getStringExtra("songJson")); // no empty step per line break
        SingAlongActivity sing = launch(SingAlongActivity.class, trial);
        assertEquals("我的歌", sing.songTitleText.getText().toString());
        // A song that arrives this way shows its save button, unlike the catalogue song in
        // SingAlongTest whose button is gone.
        assertEquals(View.VISIBLE, sing.saveButton.getVisibility());

        click(chords.getWindow().getDecorView(), R.id.btn_reset);
        AlertDialog reset = (AlertDialog) dialog();
        assertTrue(texts(reset.getWindow().getDecorView()).contains("确定要重置吗？"));
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("-,-,-,-,-,-,-", chords(lyrics));
    }
}
