/*
 * Handles the language page's buttons. Code 0 closes the page, while the other codes set the
 * activity's chineseSelected flag and redraw the language buttons.
 */
package app.ui.action;

import android.view.View;

import com.pritanex.app.ui.activity.menu.LanguageActivity;

/**
 * 语言设置页面点击监听器，处理设置语言的点击事件
 */
public final class LanguageClickListener implements View.OnClickListener {
    /**
     * 动作类型:
     * 0 - 返回按钮
     * 1 - 切换为非英语
     * 2 - 切换为英语
     */
    public final int action;
    public final LanguageActivity activity;

    public LanguageClickListener(LanguageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Code 1 clears chineseSelected and any other code sets it. The flag is written
                // before updateLanguageButtons so the redraw reads the new choice.
                activity.chineseSelected = false;
                activity.updateLanguageButtons();
                break;
            default:
                activity.chineseSelected = true;
                activity.updateLanguageButtons();
                break;
        }
    }
}
