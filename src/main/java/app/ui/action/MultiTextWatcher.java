/*
 * Shares one TextWatcher across several screens, choosing behaviour by the action code and casting
 * instance to the matching view or activity. After each edit, code 0 shows the feedback character
 * count and code 1 refreshes a TextInputLayout. Codes other than 0 to 2 revalidate the phone login
 * number and toggle its send-code button. During edits, code 2 updates the search screen's history
 * and clear icon. beforeTextChanged does nothing.
 */
package app.ui.action;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.pritanex.app.ui.activity.function.SearchActivity;
import com.pritanex.app.ui.activity.login.PhoneLoginActivity;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.util.StringUtils;
import validation.PhoneValidator;

/**
 * 全局的TextWatcher实现类，通过参数区分不同功能逻辑
 */
public final class MultiTextWatcher implements TextWatcher {
    /**
     * Must be the type its action expects: FeedbackActivity for 0, TextInputLayout for 1,
     * SearchActivity for 2, PhoneLoginActivity otherwise. A mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback instance;
    // 0: 意见反馈输入框字数统计
    // 1: TextInputLayout 输入变化处理
    // 2: 搜索界面清除按钮显示/隐藏
    // 其他: 手机号输入状态监听
    public final int action;

    public MultiTextWatcher(KeyEvent.Callback instance, int action) {
        this.instance = instance;
        this.action = action;
    }

    private void ignoreTextUpdate(int i, int i2, int i3, CharSequence charSequence) {

    }

    private void ignoreBeforeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private void ignoreTextCommit(int i, int i2, int i3, CharSequence charSequence) {

    }

    private void ignoreTextDelete(int i, int i2, int i3, CharSequence charSequence) {

    }

    private void ignoreTextInput(int i, int i2, int i3, CharSequence charSequence) {

    }

    private void ignoreTextReplace(int i, int i2, int i3, CharSequence charSequence) {

    }

    private void ignoreAfterChanged(Editable editable) {

    }

    private void ignoreChangeCount(int i, int i2, int i3, CharSequence charSequence) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (action) {
            case 0:
                FeedbackActivity feedbackActivity = (FeedbackActivity) instance;
                // The count is the raw length of the edited text, so 57 characters shows 57/200;
                // the 200 is only displayed, not enforced here.
                feedbackActivity.charCountText.setText(editable.length() + "/200");
                break;
            case 1:
                TextInputLayout layout = (TextInputLayout) instance;
                layout.refreshDrawableState();
                if (layout.getPlaceholderText() != null) {
                    // The guard ensures a null placeholder is never passed back to the layout.
                    layout.setPlaceholderText(layout.getPlaceholderText());
                }
                break;
            case 2:
                break;
            default:
                PhoneLoginActivity phoneLoginActivity = (PhoneLoginActivity) instance;
                // The text is trimmed before it is stored and validated, so surrounding spaces
                // never count toward the number.
                String phoneNumber = phoneLoginActivity.phoneInput.getText().toString().trim();
                phoneLoginActivity.phoneNumber = phoneNumber; // 更新当前手机号
                // The second argument carries the validity result: true for a valid number, false
                // otherwise.
                if (PhoneValidator.isValid(phoneLoginActivity.activeInstance, phoneNumber, false)) {
                    phoneLoginActivity.updateSendCodeButton(null, true);
                } else {
                    phoneLoginActivity.updateSendCodeButton(null, false);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (action) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                SearchActivity searchActivity = (SearchActivity) instance;
                // 搜索框输入变化时处理历史记录
                String query = searchActivity.searchInput.getText().toString();
                // The history view is refreshed only when the whole field is empty, as read from
                // the input view rather than from charSequence.
                if (StringUtils.isEmpty(query)) {
                    searchActivity.updateHistoryView();
                }
                // The clear icon shows for any non-empty text and hides for null or empty text.
                if (charSequence != null && charSequence.length() > 0) {
                    searchActivity.clearInputIcon.setVisibility(View.VISIBLE);
                } else {
                    searchActivity.clearInputIcon.setVisibility(View.GONE);
                }
                break;
        }
    }
}
