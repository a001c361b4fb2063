/*
 * Gender update answers are only cast to Boolean. A null or non-Boolean answer throws, and nothing
 * on screen changes.
 */
package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;

public final class GenderUpdateCallback extends ApiCallback {
    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        ((Boolean) data).getClass();
    }

    @Override
    public final void onError(ApiError error) {
    }
}
