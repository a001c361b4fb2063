package app.play.callback;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import org.greenrobot.eventbus.EventBus;
import event.EventMessage;

/**
 * On a successful save, posts event 1015 on the default EventBus and closes the sing-along screen;
 * on error nothing happens and the screen stays open.
 */
public final class SaveFinishCallback extends ApiCallback {
    public final SingAlongActivity activity;

    public SaveFinishCallback(SingAlongActivity activity) {
        this.activity = activity;
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onError(ApiError error) {
    }

    @Override // com.pritanex.app.http.ApiCallback
    public final void onSuccess(Object obj, BaseResponse baseResponse) {
        String str = (String) obj;
        EventBus.getDefault().post(EventMessage.of(1015));
        this.activity.finish();
    }
}
