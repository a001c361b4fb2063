/*
 * Handles the answer to a client cancel request for MyActivity. On true it overwrites the saved
 * token and sends the user to the login screen. A false answer or an error leaves everything as it
 * is.
 */
package app.ui.action;

import android.content.Intent;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.menu.MyActivity;

import app.util.AppPreferences;

public final class ClientCancelCallback extends ApiCallback {
    public final MyActivity activity;

    public ClientCancelCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        if ((Boolean) data) {
            AppPreferences.getInstance().saveToken("");
            MyActivity activity = this.activity;
            Intent intent = new Intent(activity.activeInstance, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK makes login the only activity in a fresh task, so back
            // cannot return to the closed screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public final void onError(ApiError error) {
    }
}
