/*
 * Checks the bind-phone dialog's two fields and, when they pass, sends the WeChat bind request
 * with the ticket the dialog was built for. The result goes to a new WechatLoginCallback, so a
 * successful bind logs the user in along the same path as a direct WeChat login.
 */
package app.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.login.LoginActivity;

import app.util.ToastUtils;

import validation.PhoneValidator;

/** Confirm of the bind-phone dialog: binds the phone and its SMS code to the WeChat login ticket. */
public final class WechatBindClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final AlertDialog dialog;
    public final String regTicket;

    public WechatBindClickListener(LoginActivity activity, EditText phoneInput, EditText codeInput, AlertDialog dialog, String regTicket) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.dialog = dialog;
        this.regTicket = regTicket;
    }

    @Override
    public void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The trimmed number is checked first; if it is invalid, the click just returns and the
        // dialog stays open.
        if (!PhoneValidator.isValid(activity, phone, true)) {
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.show("请输入验证码");
        } else {
            // The dialog closes only once both fields pass. An empty code keeps it open with a
            // toast.
            dialog.dismiss();
            RetrofitClient.getInstance().getApiService().loginWechatBindTel("wechat_tel", regTicket, phone, code, "server")
                    .enqueue(new WechatLoginCallback(activity));
        }
    }
}
