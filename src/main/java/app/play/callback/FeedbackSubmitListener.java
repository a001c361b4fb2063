package app.play.callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtils;
import app.util2.StringUtils;

import com.pritanex.app.bean.request.ReportRequest;
import com.pritanex.app.bean.response.ReportTypeResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

/**
 * The feedback dialog's submit click (kind 0). The four Object fields
 * are cast differently per kind, so the constructor arguments must match the types that kind
 * expects.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public FeedbackSubmitListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                // For kind 0 the arguments are the activity, the content EditText, a one-element
                // selection array and the dialog, in that order.
                SingAlongActivity activity = (SingAlongActivity) this.first;
                EditText etFeedbackContent = (EditText) this.second;
                int[] selectedType = (int[]) this.third;
                AlertDialog dialog = (AlertDialog) this.fourth;

                String feedbackContent = etFeedbackContent.getText().toString().trim();
                // This is read before the empty check, so selectedType[0] must index
                // pendingLightKeys even when the submission is rejected.
                String selectedReportType = ((ReportTypeResponse) activity.pendingLightKeys.get(selectedType[0])).getValue();

                if (feedbackContent.isEmpty()) {
                    ToastUtils.show("请输入详细描述");
                    return;
                }

                // With a blank music sheet id nothing is sent, no message is shown and the dialog
                // stays open.
                if (StringUtils.isNotBlank(activity.music.getMusicSheetId())) {
                    ReportRequest request = new ReportRequest(
                            selectedReportType,
                            "music_sheet",
                            activity.music.getMusicSheetId(),
                            feedbackContent
                    );

                    RetrofitClient.getInstance().getApiService()
                            .report(request)
                            .enqueue(new FeedbackCallback(activity, dialog));
                }
                return;

        }
    }
}
