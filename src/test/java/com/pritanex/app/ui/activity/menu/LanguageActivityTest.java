/*
 * Opens the language screen by its intent. It checks that the tapped button's text turns white
 * while the other turns 0xCCFFFFFF, white at 204/255 alpha (about 80%), both ways round, and that
 * the back area finishes the screen.
 */
package com.pritanex.app.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import com.pritanex.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The language screen: nothing in the app starts it, so it is opened by its intent. */
public class LanguageActivityTest extends AppTest {

    @Test
    public void theTwoButtonsShowWhichLanguageIsChosen() {
        LanguageActivity language = launch(LanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class));
        language.chineseButton.performClick();
        assertEquals(Color.WHITE, language.chineseButton.getCurrentTextColor());
        assertEquals(0xCCFFFFFF, language.englishButton.getCurrentTextColor());

        language.englishButton.performClick();
        assertEquals(Color.WHITE, language.englishButton.getCurrentTextColor());
        assertEquals(0xCCFFFFFF, language.chineseButton.getCurrentTextColor());

        language.backLayout.performClick();
        assertTrue(language.isFinishing());
    }
}
