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

    public IWXAPI wxApi2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi2 = WXAPIFactory.createWXAPI(this, AppApplication.wxAppId, false);
        wxApi2.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi2.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case 0:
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
            case -2:
                EventBus.getDefault().post(EventMessage.of(1002));
                break;
            case -4:
                EventBus.getDefault().post(EventMessage.of(1003));
                break;
            default:
                // 其它错误码不处理
                break;
        }
        finish();
    }
}
