package app.main;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

/**
 * Result of adding a favourite: posts 1011 for the sing-along screen (source "play"), else 1006
 * with the song's list position.
 */
public final class CollectCallback extends ApiCallback<Boolean> {
    public final String source;
    public final int position;

    public CollectCallback(String source, int position) {
        this.source = source;
        this.position = position;
    }

    @Override
    public void onSuccess(Boolean done, BaseResponse<Boolean> response) {
        if (Boolean.TRUE.equals(done)) {
            EventBus.getDefault().post("play".equals(source) ? EventMessage.of(1011) : EventMessage.create(1006, position));
        }
    }

    @Override
    public void onError(ApiError error) {
    }
}
