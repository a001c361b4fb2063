package app.ui.action;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.menu.MyActivity;

public final class UpdateAgeCallback extends ApiCallback {
    public final MyActivity activity;
    public final int age;

    public UpdateAgeCallback(MyActivity activity, int age) {
        this.activity = activity;
        this.age = age;
    }

    @Override
    public final void onSuccess(Object data, BaseResponse response) {
        // The age is stored and shown only after the server returns true. currentAge is also
        // the value case 0 compares against before the next request.
        if ((Boolean) data) {
            MyActivity activity = this.activity;
            int newAge = activity.currentAge = age;
            activity.ageText.setText(String.valueOf(newAge));
        }
    }

    @Override
    public final void onError(ApiError error) {
    }
}
