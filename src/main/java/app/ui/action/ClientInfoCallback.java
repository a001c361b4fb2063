/*
 * Fills MyActivity from a loaded client profile. The response is stored on the activity and its
 * fields are copied into activity state. The text views, gender radio buttons and avatar image are
 * then set from that state. A null response changes nothing, and errors are ignored.
 */
package app.ui.action;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.MyActivity;

import app.util.ImageLoader;

public final class ClientInfoCallback extends ApiCallback {
    public final MyActivity activity;

    public ClientInfoCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        ClientInfoResponse result = (ClientInfoResponse) data;
        if (result != null) {
            MyActivity activity = this.activity;
            activity.clientInfo = result;
            activity.nickname = result.getNickname();
            // The age replaces currentAge only when it is above zero. Otherwise the earlier
            // value stays and is shown.
            if (activity.clientInfo.getAge() > 0) {
                activity.currentAge = activity.clientInfo.getAge();
            }
            activity.phone = activity.clientInfo.getPhone();
            activity.avatarUrl = activity.clientInfo.getAvatar();
            activity.clientInfo.getGender();
            activity.wechatBound = activity.clientInfo.isHasWechat();
            // Views are filled from the activity fields rather than the response, so the age text
            // shows the kept currentAge when the loaded age is zero or less.
            activity.nicknameText.setText(activity.nickname);
            activity.ageText.setText(String.valueOf(activity.currentAge));
            activity.phoneText.setText(activity.phone);
            activity.wechatStatusText.setText(activity.wechatBound ? activity.getString(R.string.bound) : "");
            activity.wechatBindText.setText(activity.getString(activity.wechatBound ? R.string.unbind : R.string.unBound));
            // Set before a radio is checked, so GenderChangeListener treats the resulting change
            // as loaded data and does not send it back to the server.
            activity.fillingLoadedData = true;
            // Gender 2 checks female; every other value checks male.
            if (activity.clientInfo.getGender() == 2) {
                activity.femaleRadio.setChecked(true);
            } else {
                activity.maleRadio.setChecked(true);
            }
            // The default head image serves as both placeholder and error image.
            ImageLoader.load(activity.activeInstance, activity.avatarUrl, activity.avatarImage,
                    R.mipmap.ic_default_head, R.mipmap.ic_default_head);
        }
    }

    @Override
    public final void onError(ApiError error) {
    }
}
