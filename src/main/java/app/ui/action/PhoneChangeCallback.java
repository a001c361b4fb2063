/*
 * Applies a confirmed phone change to the profile screen. When the server answers true, the number
 * sent in the request is stored on MyActivity and shown. A false answer or an error leaves the old
 * number in place.
 */
package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.MyActivity;

/**
 * 修改手机号回调
 */
public final class PhoneChangeCallback extends ApiCallback {
    public final MyActivity activity;
    public final String phone;

    public PhoneChangeCallback(MyActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onError(ApiError error) {

    }

    @Override
    public void onSuccess(Object data, BaseResponse response) {
        boolean success = (boolean) data;
        if (success) {
            activity.phone = phone;
            activity.phoneText.setText(activity.phone);
        }
    }
}
