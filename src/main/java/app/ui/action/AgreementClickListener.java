/*
 * Handles two kinds of click on the agreement page, chosen by the action code given at
 * construction. Code 0 closes the activity. Any other code hides the error layout and reloads the
 * content.
 */
package app.ui.action;

import android.view.View;

import com.pritanex.app.ui.activity.menu.AgreementActivity;

/**
 * 用户协议页面点击监听器，处理导航按钮和重试按钮的点击事件
 */
public final class AgreementClickListener implements View.OnClickListener {
    public final int action;
    public final AgreementActivity activity;

    public AgreementClickListener(AgreementActivity activity, int action) {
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
                activity.errorLayout.setVisibility(View.GONE);
                activity.loadContent();
                break;
        }
    }
}
