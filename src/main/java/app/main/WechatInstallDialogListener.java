package app.main;

import android.content.Intent;
import android.net.Uri;

import app.util.ToastUtils;

/**
 * The "去下载" action of the dialog shown when WeChat is not installed (kind 1): opens the WeChat
 * download page in a browser.
 */
public final class WechatInstallDialogListener implements Runnable {
    public final BaseActivity activity;

    public WechatInstallDialogListener(BaseActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com/")));
        } catch (Exception e) {
            ToastUtils.show("无法打开浏览器");
        }
    }
}
