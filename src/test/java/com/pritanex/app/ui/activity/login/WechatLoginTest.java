/*
 * Checks WeChat login on a device without WeChat. The button shows an install dialog whose
 * positive button starts a view intent. The test then delivers WeChat's auth response itself,
 * through the SDK's message channel, to the app's WXEntryActivity. A new user's code leads to a
 * phone-binding dialog that checks the number and takes an SMS code before Main opens. A bound
 * user's code goes straight to Main, and cancel and deny responses post their own EventBus codes.
 */
package com.pritanex.app.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WeChat login: no WeChat app here, so the test plays WeChat's answer to WXEntryActivity. */
public class WechatLoginTest extends AppTest {

    /** The consent given and the box ticked, as a person does before the first login. */
    static LoginActivity loginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        click(dialog().getWindow().getDecorView(), R.id.btnAgree);
        login.agreeCheckBox.performClick();
        return login;
    }

    /** WeChat's answer to the auth request, sent to the app's WXEntryActivity as WeChat sends it. */
    public static WXEntryActivity answer(int errCode, String code) {
        // The response is serialised into a Bundle and given the token key that the SDK's
        // receiving side reads. It is then addressed to this package's WXEntryActivity under the
        // sendresp content URI.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_login_state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.pritanex.app";
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts the target activity. started(null) picks up that intent, and launch turns it
        // into a running WXEntryActivity.
        return launch(WXEntryActivity.class, started(null));
    }

    static Intent startedMain(LoginActivity login) {
        // The token exchange is asynchronous, so this waits until the login screen starts
        // something and then checks that it is Main.
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void withoutWechatTheInstallDialogShowsAndANewWechatUserBindsAPhone() {
        LoginActivity login = loginScreen();
        click(login.getWindow().getDecorView(), R.id.llWechatLogin);
        AlertDialog install = (AlertDialog) dialog();
        assertTrue(texts(install.getWindow().getDecorView()).contains("您的手机未安装微信客户端，请先安装微信后再试"));
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper dispatches the view intent that the positive button queued.
        idle(0);
        assertEquals(Intent.ACTION_VIEW, started(login).getAction());

        // The entry activity finishes as soon as it has handed the response on.
        assertTrue(answer(0, "wechat-new-user").isFinishing());
        // Waits for a newly shown dialog that is not the install dialog, namely the phone binding.
        await(() -> dialog() != install && dialog().isShowing());
        Dialog bind = dialog();
        TextView phone = bind.findViewById(R.id.etNewPhone), sendCode = bind.findViewById(R.id.btnSendCode);
        // A 10-digit number is refused with a toast before any code is requested.
        phone.setText("1380000000");
        sendCode.performClick();
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13800000007");
        sendCode.performClick();
        await(() -> !sendCode.isEnabled());
        ((TextView) bind.findViewById(R.id.etVerifyCode)).setText(backend.lastCode("13800000007"));
        click(bind.getWindow().getDecorView(), R.id.btnConfirmPhone);

        startedMain(login);
        assertFalse(prefs().prefs.getString("token", "").isEmpty());
    }

    @Test
    public void aBoundWechatUserLogsInStraightAndCancelOrDenyPostTheirEvents() {
        LoginActivity login = loginScreen();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Error code -2 is the SDK's user cancel and -4 its auth denied, and 0 is success. Events
        // records posts in arrival order, so the expected codes follow the calls: 1002, 1003,
        // 1001.
        answer(-2, null);
        answer(-4, null);
        answer(0, "wechat-demo");
        assertEquals(List.of(1002, 1003, 1001), events.got.stream().map(m -> m.code).collect(Collectors.toList()));
        startedMain(login);
    }
}
