/*
 * Completes the login request from the code entry screen. Success stores the tokens, posts event
 * 1010 on the default EventBus and starts MainActivity. A failure puts the screen back into its
 * entry state: boxes empty and enabled, confirm button live, submitting cleared.
 */
package app.login;

import android.content.Intent;
import android.widget.EditText;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.LoginResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.login.VerificationActivity;

import org.greenrobot.eventbus.EventBus;

import app.main.BaseActivity;
import app.util.ToastUtils;
import event.EventMessage;

/**
 * Result of the phone login: saves the tokens, closes the phone login screen (1010) and opens Main.
 * A failure unlocks and clears the code boxes for another try.
 */
public final class VerifyCallback extends ApiCallback<LoginResponse> {
    public final VerificationActivity activity;

    public VerifyCallback(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResponse data, BaseResponse<LoginResponse> response) {
        BaseActivity.saveLoginToken(response);
        EventBus.getDefault().post(EventMessage.of(1010));
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back from
        // Main cannot reach the login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        ToastUtils.show("登录成功");
        activity.finish();
    }

    @Override
    public void onError(ApiError error) {
        // The flag is true only while this loop runs, which marks these setText("") calls as made
        // by the code rather than typed by the user.
        activity.suppressingInput = true;
        for (EditText box : activity.codeBoxes) {
            box.setEnabled(true);
            box.setText("");
        }
        activity.suppressingInput = false;
        // Focus returns to the first box, so entry starts again from the first digit.
        activity.codeBoxes[0].requestFocus();
        activity.confirmButton.setEnabled(true);
        activity.confirmButton.setText(R.string.confirm);
        // Clearing submitting last lets the confirm tap (VerificationClickListener kind 1) send
        // again.
        activity.submitting = false;
    }
}
