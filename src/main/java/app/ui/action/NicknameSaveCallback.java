package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.MyActivity;

/**
 * 保存昵称回调
 */
public final class NicknameSaveCallback extends ApiCallback {
    public final MyActivity activity;
    public final String nickname;

    public NicknameSaveCallback(MyActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onError(ApiError error) {

    }

    @Override
    public void onSuccess(Object data, BaseResponse response) {
        boolean success = (boolean) data;
        if (success) {
            activity.pendingText = nickname;
            activity.phoneText.setText(activity.pendingText);
        }
    }
}
