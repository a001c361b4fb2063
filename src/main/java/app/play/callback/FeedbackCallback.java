/*
 * Handles the reply to a feedback form shown in a dialog on the sing-along screen.
 */
package app.play.callback;

import android.app.AlertDialog;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import app.util.ToastUtils;

public final class FeedbackCallback extends ApiCallback {
    public final SingAlongActivity activity;
    public final AlertDialog dialog;

    public FeedbackCallback(SingAlongActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onError(ApiError error) {
        // ApiCallback toasts the server's failures; a network failure (httpCode -1) is shown here
        if (error.httpCode == -1) {
            ToastUtils.show(error.message);
        }
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onSuccess(Object obj, BaseResponse baseResponse) {
        Boolean bool = (Boolean) obj;
        // A true result shows the confirmation toast and dismisses the dialog; false leaves the
        // dialog open without any message.
        if (bool.booleanValue()) {
            ToastUtils.show(this.activity.getString(R.string.feedback_submitted));
            this.dialog.dismiss();
        }
    }
}
