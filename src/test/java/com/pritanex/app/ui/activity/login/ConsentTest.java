/*
 * On first launch the login screen shows a consent dialog. Agree clears first_launch and
 * initialises the SDKs, seen through the application's wxApi going from null to set. Exit finishes
 * the activity and leaves the flag as it was. The login entries refuse to move on until the
 * agreement box is ticked, which is also saved. A background video wider than the screen is sized
 * to the window height with its own aspect ratio.
 */
package com.pritanex.app.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pritanex.app.AppApplication;
import com.pritanex.app.AppTest;
import com.pritanex.app.R;

import org.junit.Test;

/** First launch: the consent dialog on the login screen, and the agreement box under its buttons. */
public class ConsentTest extends AppTest {

    @Test
    public void agreeStartsTheSdksAndTheUncheckedBoxHoldsTheLoginButtons() {
        LoginActivity login = launch(LoginActivity.class);
        assertTrue(dialog().isShowing());
        assertNull("no SDK before consent", ((AppApplication) login.getApplication()).wxApi);
        click(dialog().getWindow().getDecorView(), R.id.btnAgree);
        assertFalse(dialog().isShowing());
        assertFalse(prefs().prefs.getBoolean("first_launch", true));
        assertNotNull("initSdks ran", ((AppApplication) login.getApplication()).wxApi);

        assertFalse(login.agreeCheckBox.isChecked());
        click(login.getWindow().getDecorView(), R.id.layout_tel);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", toast());
        // started returns null when nothing was launched, so the unticked box kept the phone login
        // from opening.
        assertNull(started(login));

        login.agreeCheckBox.performClick();
        assertTrue(prefs().prefs.getBoolean("check_agree", false));
        click(login.getWindow().getDecorView(), R.id.layout_tel);
        next(login, PhoneLoginActivity.class);
    }

    @Test
    public void aBackgroundVideoWiderThanTheScreenFillsItsHeightInItsOwnShape() {
        LoginActivity login = launch(LoginActivity.class);
        // The player reports a 1920×1080 video. start is overridden with an empty body so the
        // prepared callback does not try to play real media.
        android.media.MediaPlayer wide = new android.media.MediaPlayer() {
            @Override public int getVideoWidth() { return 1920; }
            @Override public int getVideoHeight() { return 1080; }
            @Override public void start() { }
        };
        shadowOf(login.videoView).getOnPreparedListener().onPrepared(wide); // ready, as the VideoView reports it
        android.view.ViewGroup.LayoutParams size = login.videoView.getLayoutParams();
        // The view takes the window's height and a width of height × 1920/1080. For example, a
        // 240-pixel-high window gives about 427 pixels of width. The 0.01 tolerance absorbs the
        // rounding of the integer width.
        assertEquals(login.getWindowManager().getCurrentWindowMetrics().getBounds().height(), size.height);
        assertEquals(1920f / 1080, (float) size.width / size.height, 0.01f);
    }

    @Test
    public void exitLeavesTheAppWithoutConsent() {
        LoginActivity login = launch(LoginActivity.class);
        click(dialog().getWindow().getDecorView(), R.id.btnExit);
        assertTrue(login.isFinishing());
        assertTrue(prefs().prefs.getBoolean("first_launch", true));
    }
}
