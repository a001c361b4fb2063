/*
 * Applies an unbind WeChat answer to MyActivity: on true the bound flag is cleared and the status
 * text emptied. A false answer changes nothing.
 */
package app.ui.action;

import android.util.Log;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.MyActivity;

public final class UnbindWechatCallback extends ApiCallback {
    public final MyActivity activity;

    public UnbindWechatCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        // wechatBound is cleared before the label is chosen, so the bind text always becomes unBound
        // here.
        if ((Boolean) data) {
            MyActivity activity = this.activity;
            activity.wechatBound = false;
            activity.wechatStatusText.setText("");
            activity.wechatBindText.setText(activity.getString(activity.wechatBound ? R.string.unbind : R.string.unBound));
        }
    }

    @Override
    public final void onError(ApiError error) {
        // Errors are only logged with their message; the bound flag and both texts stay as they
        // were.
        Log.e("li log", "==: " + error.message);
    }
}
