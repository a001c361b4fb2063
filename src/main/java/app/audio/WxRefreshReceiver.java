package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pritanex.app.AppApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.util.AppUpdater;
import app.util.ToastUtils;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * One receiver class serves several broadcasts. kind picks the branch, and payload must be the
 * type that branch casts it to, or onReceive throws ClassCastException.
 */
public final class WxRefreshReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object payload;

    public WxRefreshReceiver(int kind, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 2: {
                // DownloadManager 下载完成广播
                Objects.toString(intent);
                // The id is -1 when the extra is absent. Completions whose id differs from
                // u.downloadId are ignored.
                long completedId = intent.getLongExtra("extra_download_id", -1);
                AppUpdater u = (AppUpdater) payload;
                Context activity = u.activity;
                if (completedId == u.downloadId) {
                    // The timeout is cancelled even when the file URI below turns out to be null.
                    u.cancelTimeout();
                    Uri apkUri = u.downloadManager.getUriForDownloadedFile(u.downloadId);
                    if (apkUri == null) {
                        ToastUtils.show("下载完成但文件不可用");
                    } else {
                        if (u.progressDialog != null && u.progressDialog.isShowing()) {
                            u.progressDialog.dismiss();
                        }
                        // Without install permission the URI is kept in u.apkUri, and the user is
                        // sent to the per-app unknown-sources setting instead of installing now.
                        if (activity.getPackageManager().canRequestPackageInstalls()) {
                            u.installApk(apkUri);
                        } else {
                            u.apkUri = apkUri;
                            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                            // startActivity from a non-activity Context requires this flag, and
                            // activity is held only as a Context here.
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(settingsIntent);
                        }
                    }
                }
                break;
            }
            default: {
                // Every kind not matched above lands here. Registration is skipped while wxApi is
                // null.
                IWXAPI api = ((AppApplication) payload).wxApi;
                if (api != null) {
                    api.registerApp(AppApplication.wxAppId);
                }
                break;
            }
        }
    }
}
