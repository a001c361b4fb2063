/*
 * Prefills the feedback form's name and phone fields from the client info returned by the profile
 * request. A failed request leaves the fields untouched.
 */
package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;

/**
 * 意见反馈页面获取用户信息回调
 */
public final class FeedbackProfileCallback extends ApiCallback {
    public final FeedbackActivity activity;

    public FeedbackProfileCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {

    }

    @Override
    public void onSuccess(Object data, BaseResponse response) {
        ClientInfoResponse clientInfo = (ClientInfoResponse) data;
        // A null payload is skipped, so the form keeps whatever the user already typed.
        if (clientInfo != null) {
            activity.nameInput.setText(clientInfo.getNickname());
            activity.phoneInput.setText(clientInfo.getPhone());
        }
    }
}
