/*
 * Result callback that ignores errors and, on success, only unboxes the result as a Boolean;
 * neither path changes state or shows anything.
 */
package app.play.callback;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;

public final class BooleanResultCallback extends ApiCallback {
    @Override // com.pritanex.app.http.ApiCallback
    public final void onError(ApiError error) {
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onSuccess(Object obj, BaseResponse baseResponse) {
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
        }
    }
}
