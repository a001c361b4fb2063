/*
 * Shows a splash layout and posts a DispatchRunnable to run after one second; event code 1016
 * calls navigateNext. navigateNext requests a new token through SplashCallback when this is not a
 * first launch and a refresh token is stored. Otherwise it opens LoginActivity with slide
 * animations and finishes.
 */
package com.pritanex.app.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.DispatchRunnable;

import com.pritanex.app.R;
import com.pritanex.app.http.RetrofitClient;

import app.main.BaseActivity;
import org.greenrobot.eventbus.Subscribe;
import app.util.StringUtils;
import event.EventMessage;
import app.login.SplashCallback;
import app.util.AppPreferences;

import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public final void navigateNext() {
        // 非首次启动且有刷新令牌时刷新令牌，否则进入登录界面
        if (!AppPreferences.getInstance().prefs.getBoolean("first_launch", true)) {
            AppPreferences appPrefs = AppPreferences.getInstance();
            // The static refreshToken acts as a cache, filled from the "refresh_token" preference
            // only when it is empty; if both are empty the flow falls through to the login screen.
            if (StringUtils.isEmpty(AppPreferences.refreshToken)) {
                AppPreferences.refreshToken = appPrefs.prefs.getString("refresh_token", "");
            }
            if (!StringUtils.isEmpty(AppPreferences.refreshToken)) {
                String refreshToken = AppPreferences.refreshToken;
                // The token is copied to a local before saveToken is called with an empty string,
                // so the request still carries the old value. Returning here leaves the splash
                // open while the request runs.
                AppPreferences.getInstance().saveToken("");
                RetrofitClient.getInstance().getApiService().refreshToken("refresh_token", refreshToken, "server").enqueue(new SplashCallback(this));
                return;
            }
        }
        // Reached on a first launch or when no refresh token is stored; finish removes the splash
        // from the back stack.
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);

        // A Handler built without a Looper argument uses the current thread's looper, which in
        // onCreate is the main thread's; the runnable fires after 1000 ms.
        new Handler().postDelayed(new DispatchRunnable(28, this), 1000L);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        super.onMessageEvent(msg);
        if (msg.code != 1016) {
            return;
        }

        navigateNext();
    }
}
