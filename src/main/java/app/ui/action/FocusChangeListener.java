/*
 * Reacts to input focus changes, choosing behaviour by the action code and casting target to the
 * type that code expects. Codes 0 and 1 post a scroll ActionRunnable on the feedback or make-music
 * scroll container when a field gains focus. Code 2 posts an EditTextAction on focus. Code 3
 * recomputes the clear icon state, and any other code syncs focus into a dropdown delegate.
 */
package app.ui.action;

import android.view.View;
import android.widget.EditText;

import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;

import app.util.EditTextAction;
import textfield.ClearTextEndIconDelegate;
import textfield.DropdownMenuEndIconDelegate;
import app.audio.ActionRunnable;

/**
 * 焦点变化监听器，按动作类型处理输入框获得或失去焦点时的行为
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * 动作类型:
     * 0 - 意见反馈输入框获得焦点时滚动
     * 1 - 制作音乐输入框获得焦点时滚动
     * 2 - 输入框获得焦点时执行 EditTextAction
     * 3 - 更新图标状态
     * 4 - 焦点状态同步
     */
    public final int action;
    /**
     * Its runtime type must match action; a mismatched pair throws ClassCastException on the first
     * focus change.
     */
    public final Object target;

    public FocusChangeListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (action) {
            case 0:
                FeedbackActivity feedbackActivity = (FeedbackActivity) target;
                if (hasFocus) {
                    // Posting defers the ActionRunnable until after this focus callback has
                    // returned.
                    feedbackActivity.scrollContent.post(new ActionRunnable(feedbackActivity, 2, v));
                }
                break;
            case 1:
                MakeMusicActivity makeMusicActivity = (MakeMusicActivity) target;
                if (hasFocus) {
                    makeMusicActivity.scrollContent.post(new ActionRunnable(makeMusicActivity, 3, v));
                }
                break;
            case 2:
                EditText editText = (EditText) target;
                if (hasFocus) {
                    v.post(new EditTextAction(editText, 2));
                }
                break;
            case 3:
                ClearTextEndIconDelegate iconController = (ClearTextEndIconDelegate) target;
                iconController.updateIconState(iconController.computeIconState());
                break;
            default:
                DropdownMenuEndIconDelegate progressAnimator = (DropdownMenuEndIconDelegate) target;
                progressAnimator.focused = hasFocus;
                progressAnimator.refreshState();
                // Losing focus also clears the active flag and any pending refresh, so no stale
                // state carries over to the next focus.
                if (!hasFocus) {
                    progressAnimator.setActive(false);
                    progressAnimator.pendingRefresh = false;
                }
                break;
        }
    }
}
