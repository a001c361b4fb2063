/*
 * Walks the phone login from the number screen to Main. The send button enables only for an
 * 11-digit number, and sending gets a code from the backend and opens the verification screen. Its
 * four code boxes move the focus forward as digits are typed. A wrong code briefly disables the
 * boxes and then clears them. After the 60-second wait a resend issues a fresh code, and three
 * digits with confirm only toast. Pasting an SMS-like text into the first box completes the login,
 * stores a token and opens Main. The type helper feeds digits the way a keyboard does.
 */
package com.pritanex.app.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.widget.OtpEditText;

import org.junit.Test;

/** Phone login: number → SMS code → the four code boxes → tokens → Main. */
public class PhoneLoginTest extends AppTest {

    /** Types one digit into whichever code box has the focus, as the keyboard does. */
    static void type(VerificationActivity screen, char digit) {
        // The first focused box gets the digit. fail is reached when no box has the focus, for
        // example while the boxes are disabled during a check.
        for (EditText box : screen.codeBoxes) {
            if (box.hasFocus()) {
                box.append(String.valueOf(digit));
                return;
            }
        }
        fail("no code box has the focus");
    }

    @Test
    public void aValidNumberGetsACodeAndAWrongOrShortCodeLeavesTheBoxesForTheRightOne() {
        prefs().prefs.edit().putBoolean("first_launch", false).putBoolean("check_agree", true).apply();
        LoginActivity login = launch(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.layout_tel);
        PhoneLoginActivity phoneLogin = next(login, PhoneLoginActivity.class);

        phoneLogin.phoneInput.setText("1380000000");
        assertFalse("10 digits", phoneLogin.sendCodeButton.isEnabled());
        phoneLogin.phoneInput.setText("13800000005");
        assertTrue(phoneLogin.sendCodeButton.isEnabled());
        phoneLogin.sendCodeButton.performClick();
        await(() -> !phoneLogin.sendCodeButton.isEnabled());
        String first = backend.lastCode("13800000005");
        VerificationActivity screen = next(phoneLogin, VerificationActivity.class);
        assertFalse(screen.resendButton.isEnabled());

        screen.codeBox1.requestFocus();
        // Guarantees a code that differs from the real one: 0000, unless that is the real code, in
        // which case 1111.
        String wrong = first.equals("0000") ? "1111" : "0000";
        for (int i = 0; i < 3; i++) {
            type(screen, wrong.charAt(i));
        }
        assertTrue("auto-advance", screen.codeBox4.hasFocus());
        type(screen, wrong.charAt(3));
        // Right after the fourth digit the boxes are disabled while the code is checked. They are
        // enabled again when it is refused, with the entry cleared.
        assertFalse(screen.codeBox1.isEnabled());
        await(() -> screen.codeBox1.isEnabled());
        assertEquals("", screen.getEnteredCode());

        // Advancing the clock by 60 seconds lets the resend countdown run out.
        idle(60_000);
        assertTrue(screen.resendButton.isEnabled());
        screen.resendButton.performClick();
        await(() -> "验证码已发送".equals(toast()));
        assertFalse(screen.resendButton.isEnabled());
        // A resend issues a new code, so the latest one is read again rather than reusing first.
        String code = backend.lastCode("13800000005");
        for (int i = 0; i < 3; i++) {
            type(screen, code.charAt(i));
        }
        screen.confirmButton.performClick();
        assertEquals("请输入完整的验证码", toast());
        assertTrue(screen.codeBox4.isEnabled());

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip wraps the code in SMS text. The paste into the first box has to pick the four
        // digits out of it and fill all the boxes. No confirm tap follows, so a full paste alone
        // must submit.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "【谱乐园】您的验证码：" + code + "，5分钟内有效"));
        ((OtpEditText) screen.codeBox1).onTextContextMenuItem(android.R.id.paste);
        assertEquals(MainActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        assertNotEquals("", prefs().prefs.getString("token", ""));
        assertTrue("1010 closed the number screen", phoneLogin.isFinishing());
    }
}
