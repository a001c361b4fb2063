/*
 * Covers the two routes out of the splash screen. With no active network it opens the network
 * error screen, whose button moves on to login only once a connection is reported. With a saved
 * refresh token it gets a new token pair and opens Main. A second launch that reuses the already
 * spent token is refused, goes to login and leaves the access token empty.
 */
package com.pritanex.app.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;

import app.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SplashTest extends AppTest {

    /**
     * Robolectric's ConnectivityManager shadow reports a connected Wi-Fi network, or no active
     * network at all when connected is false.
     */
    private static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void offlineShowsTheNetworkErrorScreenUntilTheNetworkIsBack() {
        network(false);
        SplashActivity splash = launch(SplashActivity.class);
        // One second of idle time covers the splash delay before it routes.
        idle(1000);
        NetworkErrorActivity error = next(splash, NetworkErrorActivity.class);

        error.findViewById(R.id.btnConfirmAge).performClick();
        idle(100);
        assertFalse("still offline: the error screen stays", error.isFinishing());
        assertNull(started(splash));

        network(true);
        error.findViewById(R.id.btnConfirmAge).performClick();
        idle(100);
        next(splash, LoginActivity.class);
    }

    @Test
    public void aSavedRefreshTokenOpensMainAndARefusedOneOpensLogin() {
        String refresh = backend.refreshToken("13800000001");
        prefs().prefs.edit().putBoolean("first_launch", false).putString("refresh_token", refresh).apply();
        SplashActivity splash = launch(SplashActivity.class);
        idle(1000);
        assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertNotEquals("", prefs().prefs.getString("token", ""));
        // The refresh token is rotated: the stored value after the exchange differs from the one
        // sent.
        assertNotEquals(refresh, prefs().prefs.getString("refresh_token", ""));

        // the next start (a new process) with the refresh token already used: refused
        AppPreferences.refreshToken = null;
        prefs().prefs.edit().putString("refresh_token", refresh).apply();
        splash = launch(SplashActivity.class);
        idle(1000);
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertEquals("", prefs().prefs.getString("token", ""));
    }
}
