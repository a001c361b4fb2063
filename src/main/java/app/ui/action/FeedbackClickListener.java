/*
 * Handles the feedback page's back and submit buttons. Submit reads the three trimmed inputs and
 * checks that name and content are filled. It then sends them to the feedback API, and
 * FeedbackSubmitCallback handles the result.
 */
package app.ui.action;

import android.view.View;

import com.pritanex.app.bean.request.FeedbackRequest;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;

import app.util.ToastUtils;

/**
 * 意见反馈页面点击监听器，处理返回按钮和提交按钮的点击事件
 */
public final class FeedbackClickListener implements View.OnClickListener {
    /**
     * 动作类型:
     * 0 - 返回按钮
     * 1 - 提交表单
     */
    public final int action;
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                String nickname = activity.nameInput.getText().toString().trim();
                String phone = activity.phoneInput.getText().toString().trim();
                String content = activity.feedbackInput.getText().toString().trim();

                // Phone may be empty; only name and content are required. Name is checked first,
                // so with both blank only the name prompt appears.
                if (nickname.isEmpty()) {
                    ToastUtils.show("请输入姓名");
                } else if (content.isEmpty()) {
                    ToastUtils.show("请输入反馈内容");
                } else {
                    // enqueue sends the request asynchronously and returns immediately; the
                    // outcome arrives later through FeedbackSubmitCallback.
                    RetrofitClient.getInstance().getApiService()
                            .feedback(new FeedbackRequest(nickname, phone, content))
                            .enqueue(new FeedbackSubmitCallback(activity));
                }
                break;
        }
    }
}
