/*
 * Receives the result of the feedback submission. A network failure is shown as a toast. A true
 * success payload opens a notice dialog whose confirm action is a DelayedPostTask built with code
 * 2 and the feedback activity.
 */
package app.ui.action;

import android.util.Log;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import app.util.DialogHelper;

import app.util.ToastUtils;
import task.DelayedPostTask;

/**
 * 意见反馈提交回调
 */
public final class FeedbackSubmitCallback extends ApiCallback {
    public final FeedbackActivity activity;

    public FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        Log.e("li log", "==" + error);
        // ApiCallback toasts the server's failures; a network failure (httpCode -1) is shown here
        if (error.httpCode == -1) {
            ToastUtils.show(error.message);
        }
    }

    @Override
    public void onSuccess(Object data, BaseResponse response) {
        // The payload is unboxed directly, so it must be a non-null Boolean; a false result shows
        // nothing.
        boolean success = (boolean) data;
        if (success) {
            // 反馈成功，弹出提示
            DialogHelper.showNotice(activity.activeInstance,
                    activity.getResources().getString(R.string.tip_text),
                    activity.getResources().getString(R.string.feedback_submitted),
                    activity.getResources().getString(R.string.confirm),
                    new DelayedPostTask(2, activity));
        }
    }
}
