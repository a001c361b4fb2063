/*
 * Runs one of two deferred tasks for the profile activity, chosen by kind: 0 sends the WeChat
 * unbinding request, and any other value builds and shows the account cancellation dialog. The
 * dialog reuses the phone-change layout with a cancellation title and shows the current phone as
 * read-only. Its send-code button gets a MultiActionClickListener of kind 1, and its confirm
 * button gets a BindPhoneClickListener of kind 1, which submits the cancellation with the entered
 * code.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.menu.MyActivity;
import com.pritanex.app.ui.widget.GradientTextView;

/**
 * 弹窗任务回调
 */
public final class DialogTaskRunnable implements Runnable {

    public final int kind;

    public final MyActivity activity;

    public DialogTaskRunnable(MyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                //解绑微信
                RetrofitClient.getInstance().getApiService().unBindWechat()
                        .enqueue(new UnbindWechatCallback(this.activity));
                break;
            default:
                // 显示注销账户对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                LayoutInflater inflater = LayoutInflater.from(this.activity);
                View dialogView = inflater.inflate(R.layout.dialog_change_phone, null);
                builder.setView(dialogView);
                builder.setCancelable(true);

                AlertDialog dialog = builder.create();
                // The window is reached through getWindow after create, when the dialog's window
                // exists, and the width is adjusted after show.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                // 设置弹窗宽度（屏幕宽度 55%）
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                int screenWidth = app.util.AppGlobals.screenWidth();
                // The width is 55% of the screen width truncated to int, e.g. a screen 1080 pixels
                // wide gives 594.
                params.width = (int) (screenWidth * 0.55);
                dialog.getWindow().setAttributes(params);

                // 获取控件
                GradientTextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                EditText etNewPhone = dialogView.findViewById(R.id.etNewPhone);
                EditText etVerifyCode = dialogView.findViewById(R.id.etVerifyCode);
                TextView btnSendCode = dialogView.findViewById(R.id.btnSendCode);
                Button btnConfirmPhone = dialogView.findViewById(R.id.btnConfirmPhone);

                // 设置弹窗提示语
                tvTitle.setText(R.string.deregister_account);

                // 设置现有手机号（禁用编辑）
                etNewPhone.setText(this.activity.phone);
                // The phone is shown for reference only: the kind 1 send-code listener passes no
                // phone number, and the kind 1 confirm listener submits only the code.
                etNewPhone.setEnabled(false); // 禁止修改手机号

                // 发送验证码按钮点击事件
                MyActivity activity = this.activity;
                btnSendCode.setOnClickListener(new MultiActionClickListener(activity, 1, btnSendCode));

                // 确认注销按钮点击事件
                btnConfirmPhone.setOnClickListener(new BindPhoneClickListener(activity, etNewPhone, etVerifyCode, dialog, 1));
                break;
        }
    }
}
