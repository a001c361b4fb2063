/*
 * Handles the server's answer to an avatar URL change. When the answer is true, it posts an
 * EventBus message carrying the new URL; errors are dropped.
 */
package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;

import event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public final class AvatarUpdateCallback extends ApiCallback {
    public final String url;

    public AvatarUpdateCallback(String url) {
        this.url = url;
    }

    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        if ((Boolean) data) {
            EventBus.getDefault().post(EventMessage.create(1005, url));
        }
    }

    @Override
    public final void onError(ApiError error) {
    }
}
