/*
 * Fills the drawer header from the client info answer. A null answer or an empty field leaves the
 * current avatar or nickname as it is, and errors are ignored.
 */
package app.main;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;

import app.util.StringUtils;
import app.util.ImageLoader;

/** Shows the signed-in user's avatar and nickname in MainActivity's drawer header. */
public final class ClientInfoCallback extends ApiCallback<ClientInfoResponse> {
    public final MainActivity activity;

    public ClientInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ClientInfoResponse data, BaseResponse<ClientInfoResponse> response) {
        if (data == null) {
            return;
        }
        MainActivity activity = this.activity;
        // Each field is checked on its own, so an answer with only a nickname updates the name and
        // keeps the current avatar.
        if (StringUtils.isNotEmpty(data.getAvatar())) {
            ImageLoader.load(activity, data.getAvatar(), activity.avatarImage, R.mipmap.ic_default_head, R.mipmap.ic_default_head);
        }
        if (StringUtils.isNotEmpty(data.getNickname())) {
            activity.nicknameText.setText(StringUtils.abbreviate(data.getNickname()));
        }
    }

    @Override
    public void onError(ApiError error) {
    }
}
