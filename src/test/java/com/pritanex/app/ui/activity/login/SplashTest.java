package com.pritanex.app.ui.activity.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SplashTest extends AppTest {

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
}
