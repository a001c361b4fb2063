package app.login;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.AppApplication;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.login.PhoneLoginActivity;

import app.util.AppPreferences;
import app.util.ToastUtils;

/**
 * Login screen buttons. 0: the consent dialog's exit, which closes the app. 1: its agree, which
 * records the consent (first_launch=false) and starts the SDKs. 2: WeChat login and 3: phone
 * login, both only once the agreement box is checked.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.privacyDialog.dismiss();
                activity.finishAffinity();
                break;
            case 1:
                activity.privacyDialog.dismiss();
                AppPreferences.getInstance().prefs.edit().putBoolean("first_launch", false).apply();
                ((AppApplication) activity.getApplication()).initSdks();
                break;
            default:
                if (!activity.agreeCheckBox.isChecked()) {
                    ToastUtils.show("请先阅读并同意《用户协议》和《隐私政策》");
                } else if (kind == 2) {
                    activity.startWechatLogin();
                } else {
                    activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
                }
                break;
        }
    }
}
