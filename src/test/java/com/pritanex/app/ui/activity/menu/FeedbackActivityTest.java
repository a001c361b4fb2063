/*
 * Opens the feedback form from Main's drawer with a logged-in account and waits for the name and
 * phone filled in from the profile. A submission with no content only toasts. After text is typed,
 * the counter shows its length, the backend records content, nickname and phone, and the success
 * dialog's positive button closes the form.
 */
package com.pritanex.app.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;

import org.junit.Test;

/** The feedback form, opened from the home screen's drawer, against the backend stand-in. */
public class FeedbackActivityTest extends AppTest {

    @Test
    public void sendsTheFeedbackOnceItHasContentThenCloses() {
        loggedIn("13900000711");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.llFeedback).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // The fields are filled asynchronously, so this waits for the phone before reading both
        // fields.
        await(() -> feedback.phoneInput.getText().length() > 0);
        assertEquals("琴友0711", feedback.nameInput.getText().toString());
        assertEquals("13900000711", feedback.phoneInput.getText().toString());

        feedback.submitButton.performClick();
        assertEquals("请输入反馈内容", toast());

        feedback.feedbackInput.setText("希望增加更多民歌");
        // The counter shows typed characters over the 200 limit: the eight characters of 希望增加更多民歌
        // give 8/200.
        assertEquals("8/200", feedback.charCountText.getText().toString());
        feedback.submitButton.performClick();
        await(() -> texts(dialog().getWindow().getDecorView()).contains("反馈已提交"));
        // The newest recorded feedback is the one just sent.
        JsonObject sent = backend.feedback.get(backend.feedback.size() - 1);
        assertEquals("希望增加更多民歌", sent.get("content").getAsString());
        assertEquals("琴友0711", sent.get("nickname").getAsString());
        assertEquals("13900000711", sent.get("phone").getAsString());

        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(feedback.isFinishing());
    }
}
