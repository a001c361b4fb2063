/*
 * Second step of an avatar change: after a file upload succeeds, the returned URL is sent to
 * updateAvatar, and AvatarUpdateCallback announces it once the server accepts. A null result stops
 * the chain. An upload error shows a toast with the error message.
 */
package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.FileUploadResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.http.RetrofitClient;

import app.util.ToastUtils;

public final class FileUploadCallback extends ApiCallback {
    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        FileUploadResponse result = (FileUploadResponse) data;
        if (result != null) {
            String str = result.getUrl();
            RetrofitClient.getInstance().getApiService().updateAvatar(str)
                    .enqueue(new AvatarUpdateCallback(str));
        }
    }

    @Override
    public final void onError(ApiError error) {
        ToastUtils.show("头像上传失败: " + error.message);
    }
}
