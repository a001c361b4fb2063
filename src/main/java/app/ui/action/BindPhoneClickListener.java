/*
 * Handles the confirm button of a phone dialog in two modes chosen by kind. Kind 0 reads the phone
 * and the code from the two fields and submits a phone rebinding request. Any other kind submits
 * an account cancellation with the code alone. Each request is enqueued on the shared Retrofit
 * service, and its reply goes to a callback that holds the activity. The dialog is dismissed right
 * after enqueueing, without waiting for the reply.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.menu.MyActivity;
import app.util.ToastUtils;

/**
 * 绑定手机号点击回调
 */
public final class BindPhoneClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 rebinds the phone, and any other value cancels the account.
     */
    public final int kind;

    public final MyActivity activity;

    public final EditText phoneField , codeField;

    public final AlertDialog dialog;

    public BindPhoneClickListener(MyActivity activity, EditText phoneField, EditText codeField, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.phoneField = phoneField;
        this.codeField = codeField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MyActivity activity = this.activity;
        AlertDialog dialog = this.dialog;
        EditText codeField = this.codeField;
        EditText phoneField = this.phoneField;
        switch (this.kind) {
            case 0:
                String finalPhone = phoneField.getText().toString().trim();
                String inputCode = codeField.getText().toString().trim();
                // Both fields must be non-empty after trimming; if either is empty, the method
                // returns early and the dialog stays open so the user can fix the input.
                if (finalPhone.isEmpty() || inputCode.isEmpty()) {
                    ToastUtils.show("请填写完整信息");
                    return;
                }
                // 调用绑定接口
                RetrofitClient.getInstance().getApiService()
                        .changeBindPhone(finalPhone, inputCode)
                        .enqueue(new PhoneChangeCallback(activity, finalPhone));
                // 关闭弹窗
                dialog.dismiss();
                break;
            default:
                String finalPhone2 = phoneField.getText().toString().trim();
                String inputCode2 = codeField.getText().toString().trim();
                // Only the code is checked here, because the cancellation request takes just the
                // code.
                if (inputCode2.isEmpty()) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                // 调用注销接口
                RetrofitClient.getInstance().getApiService()
                        .clientCancel(inputCode2)
                        .enqueue(new ClientCancelCallback(activity));
                // 关闭弹窗
                dialog.dismiss();
                break;
        }
    }
}
