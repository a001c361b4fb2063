package app.login;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.LoginResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.login.LoginActivity;

import app.ui.action.DialogClickListener;

/**
 * Result of a WeChat login (and of binding a phone to it). Tokens log the user in; a WeChat
 * account with no phone yet (code 425, with a regTicket) gets the bind-phone dialog, whose
 * send-code button sends an SMS code and whose confirm button binds and logs in.
 */
public final class WechatLoginCallback extends ApiCallback<LoginResponse> {
    public final LoginActivity activity;

    public WechatLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResponse data, BaseResponse<LoginResponse> response) {
        if (response.isWetchLogin()) {
            showBindDialog(data.getRegTicket());
            return;
        }
        LoginActivity.handleLoginSuccess(activity, response);
    }

    @Override
    public void onError(ApiError error) {
    }

    private void showBindDialog(String regTicket) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_change_phone, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
        dialog.show();
        ((TextView) view.findViewById(R.id.tvTitle)).setText("绑定手机号");
        EditText phoneInput = view.findViewById(R.id.etNewPhone);
        EditText codeInput = view.findViewById(R.id.etVerifyCode);
        TextView sendCodeButton = view.findViewById(R.id.btnSendCode);
        Button confirmButton = view.findViewById(R.id.btnConfirmPhone);
        sendCodeButton.setOnClickListener(new DialogClickListener(activity, phoneInput, sendCodeButton, 4));
        confirmButton.setOnClickListener(new WechatBindClickListener(activity, phoneInput, codeInput, dialog, regTicket));
    }
}
