/*
 * Loads report types from the server into activity.reportTypes, replacing its contents only when
 * the response carries data; a null or empty result, or an error, leaves the previous list
 * untouched.
 */
package app.play.callback;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.ReportTypeResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.util.List;

public final class ReportTypeCallback extends ApiCallback<List<ReportTypeResponse>> {
    public final SingAlongActivity activity;

    public ReportTypeCallback(SingAlongActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ReportTypeResponse> data, BaseResponse<List<ReportTypeResponse>> response) {
        if (data != null && !data.isEmpty()) {
            // Clearing and refilling the same list object, not assigning a new one, keeps every
            // holder of activity.reportTypes looking at current data.
            activity.reportTypes.clear();
            activity.reportTypes.addAll(data);
        }
    }

    @Override
    public void onError(ApiError error) {
    }
}
