package com.pritanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.login.SplashActivity;

import org.junit.Test;

/**
 * The README's start command: launches the launcher activity through AppApplication, as the manifest names it,
 * and prints the screen it reaches and the texts it shows.
 */
public class AppStart extends AppTest {

    @Test
    public void startsAtTheLoginScreenWithTheConsentDialog() {
        assertEquals(AppApplication.class, org.robolectric.RuntimeEnvironment.getApplication().getClass());
        SplashActivity splash = launch(SplashActivity.class);
        idle(1000);
        Activity screen = next(splash, LoginActivity.class);
        Dialog consent = dialog();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + texts(screen.getWindow().getDecorView()));
        System.out.println("Dialog: " + texts(consent.getWindow().getDecorView()));
        assertTrue(consent.isShowing());
        assertTrue(texts(consent.getWindow().getDecorView()).toString().contains("《用户协议》"));
    }
}
