/*
 * Ends the start-up screen based on the token refresh. Success stores the returned tokens through
 * BaseActivity and moves on to MainActivity. Any error sends the user to LoginActivity instead.
 * Both paths finish the splash screen.
 */
package app.login;

import android.content.Intent;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.LoginResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.login.SplashActivity;

import app.main.BaseActivity;

/** Result of the token refresh at start: saves the new tokens and opens Main, else opens Login. */
public final class SplashCallback extends ApiCallback<LoginResponse> {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResponse data, BaseResponse<LoginResponse> response) {
        BaseActivity.saveLoginToken(response);
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing the splash screen takes it off the back stack, so Back from Main cannot return
        // to it.
        activity.finish();
    }

    @Override
    public void onError(ApiError error) {
        // Any error counts as signed out, whether it came from the network or the server.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
