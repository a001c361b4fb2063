/*
 * Applies a nickname change to MyActivity once the server returns true, keeping the nickname given
 * at construction until then. Errors leave the old name shown.
 */
package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.MyActivity;

public final class NicknameCallback extends ApiCallback {
    public final MyActivity activity;
    public final String nickname;

    public NicknameCallback(MyActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        if ((Boolean) data) {
            MyActivity activity = this.activity;
            // The field and the text view get the same new value, which later code reads as the
            // current nickname.
            String newNickname = activity.nickname = nickname;
            activity.nicknameText.setText(newNickname);
        }
    }

    @Override
    public final void onError(ApiError error) {
    }
}
