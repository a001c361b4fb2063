package app.main;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

/**
 * Result of removing a favourite: posts 1012 for the sing-along screen (source "play"), else 1007
 * with the song's list position.
 */
public final class CancelCollectCallback extends ApiCallback<Boolean> {
    public final String source;
    public final int position;

    public CancelCollectCallback(String source, int position) {
        this.source = source;
        this.position = position;
    }

    @Override
    public void onSuccess(Boolean done, BaseResponse<Boolean> response) {
        if (Boolean.TRUE.equals(done)) {
            EventBus.getDefault().post("play".equals(source) ? EventMessage.of(1012) : EventMessage.create(1007, position));
        }
    }

    @Override
    public void onError(ApiError error) {
    }
}
