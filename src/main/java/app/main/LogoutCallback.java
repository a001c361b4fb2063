/*
 * Finishes a logout: it blanks the stored token, opens LoginActivity in a fresh task and finishes
 * the main screen. A failed logout changes nothing, so the user stays signed in.
 */
package app.main;

import android.content.Intent;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.login.LoginActivity;

import app.util.AppPreferences;

/** After the server ended the session: forgets the token and opens a fresh LoginActivity. */
public final class LogoutCallback extends ApiCallback<String> {
    public final MainActivity activity;

    public LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data, BaseResponse<String> response) {
        AppPreferences.getInstance().saveToken("");
        Intent intent = new Intent(this.activity, LoginActivity.class);
        // CLEAR_TASK drops every activity of the old task, so Back from the login screen cannot
        // reach the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void onError(ApiError error) {
    }
}
