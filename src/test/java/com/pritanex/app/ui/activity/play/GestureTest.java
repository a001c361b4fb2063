/*
 * Checks that the gesture screen, opened from a running sing-along, stores its choices in
 * preferences and that the sing-along screen below follows them at once. The finger count sets how
 * many keys a chord expects and lights. The light switch hides the lit keys without changing what
 * is expected.
 */
package com.pritanex.app.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritanex.app.AppTest;

import java.util.Set;

import org.junit.Test;

public class GestureTest extends AppTest {

    @Test
    public void theChosenGestureSetsHowManyKeysAChordNeeds() {
        loggedIn("13800000905");
        SingAlongActivity sing = SingAlongTest.open("101", "小星星").get();
        sing.gestureIcon.performClick();
        GestureActivity gesture = next(sing, GestureActivity.class);
        assertEquals("[返回, 小星星, 设置, 手势, 收藏, 单指, 1, 2, 3, 4, 5, 按键灯光提示, 自动伴奏]",
                texts(gesture.getWindow().getDecorView()).toString());

        gesture.ivGesture3.performClick();
        assertEquals("三指", gesture.tvGestureName.getText().toString());
        // The read default is 1, so seeing 3 proves the choice was stored.
        assertEquals(3, prefs().prefs.getInt("gesture_type", 1));
        assertEquals(3, sing.requiredKeyCount);
        idle(100);
        assertEquals(Set.of(7, 9, 11), sing.pianoKeyboard.highlightedKeys); // C E G

        gesture.switchLightIndicator.performClick(); // the lights off by mistake
        // The defaults, true here and false for auto accompaniment below, make each assertion
        // prove that a write happened.
        assertFalse(prefs().prefs.getBoolean("isLightIndicatorOn", true));
        gesture.ivGesture2.performClick();
        idle(100);
        assertEquals(2, sing.expectedKeys.size());
        assertTrue(sing.pianoKeyboard.highlightedKeys.isEmpty());
        gesture.switchLightIndicator.performClick();
        idle(100);
        assertEquals(Set.of(7, 9), sing.pianoKeyboard.highlightedKeys);
        gesture.ivGesture5.performClick();
        idle(100);
        assertEquals(Set.of(0, 4, 7, 9, 11), sing.pianoKeyboard.highlightedKeys); // C E G, low C G
        SingAlongTest.playTheLitKeys(sing);
        // Playing every lit key completes the chord and moves from step 0 straight to step 4.
        assertEquals(4, sing.currentStepIndex); // the next chord, F

        gesture.switchAutoAccompaniment.performClick();
        assertTrue(prefs().prefs.getBoolean("isAutoAccompanimentOn", false));
        gesture.layoutBack.performClick();
        assertTrue(gesture.isFinishing());
    }
}
