/*
 * Receives WeChat Open SDK callbacks. onCreate builds the IWXAPI with the app id and passes it the
 * launching intent, and the SDK then calls onReq or onResp on this activity. onResp turns the
 * result into an EventBus message and always finishes the activity. onNewIntent makes a reused
 * instance handle a later callback the same way.
 */
package com.pritanex.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.pritanex.app.AppApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.EventMessage;

import app.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppApplication.wxAppId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback rather than
        // the one that first launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        // A successful auth with a non-empty code posts 1001 carrying the code, and one without a
        // code posts 1004. A cancel posts 1002 and a denial posts 1003. Other codes, and
        // successful responses that are not SendAuth, post nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    if (code != null && !code.isEmpty()) {
                        EventBus.getDefault().post(EventMessage.create(1001, code));
                    } else {
                        EventBus.getDefault().post(EventMessage.of(1004));
                        finish();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(EventMessage.of(1002));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                EventBus.getDefault().post(EventMessage.of(1003));
                break;
            default:
                // 其它错误码不处理
                break;
        }
        finish();
    }
}
