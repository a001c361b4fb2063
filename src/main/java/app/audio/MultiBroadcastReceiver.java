/*
 * One BroadcastReceiver class whose kind, fixed at construction, selects both the handling in
 * onReceive and the type the payload is cast to. Kind 0 feeds an AudioRoutingController with a
 * route built from the intent, and kind 1 calls into its payload. Kind 2 handles a finished update
 * download, kind 3 reports charging state to an IdleTimer handler, and kind 4 classifies the
 * active network for a NetworkTypeTracker. Any other kind registers the app with the payload's
 * IWXAPI. A payload of the wrong type for its kind fails with ClassCastException on the first
 * broadcast.
 */
package app.audio;

import android.app.DownloadManager;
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

import format.FormatInfo;
import scan.IdleTimer;
import support.NetworkTelephonyCallback;
import support.NetworkTypeTracker;
import support.PlatformUtil;
import app.util.AppUpdater;
import app.util.ToastUtils;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class MultiBroadcastReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object payload;

    public MultiBroadcastReceiver(int kind, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                // The sticky broadcast replayed at registration is skipped, so only later changes
                // reach applyRoute.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                AudioRoutingController controller1 = (AudioRoutingController) payload;
                controller1.applyRoute(AudioRoute.fromIntent(context, intent,
                        (FormatInfo) controller1.formatInfo, (AudioDeviceHolder) controller1.deviceHolder));
                break;
            }
            case 1: {
                ((androidx.fragment.app.g) payload).i();
                break;
            }
            case 2: {
                // DownloadManager 下载完成广播
                Objects.toString(intent);
                // A missing extra gives -1; only the download whose id matches the updater's own
                // is handled.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                AppUpdater u = (AppUpdater) payload;
                Context activity = u.activity;
                if (completedId == u.downloadId) {
                    // The timeout is cancelled before the file check, so it stops even when the
                    // file turns out to be unusable.
                    u.cancelTimeout();
                    Uri apkUri = u.downloadManager.getUriForDownloadedFile(u.downloadId);
                    if (apkUri == null) {
                        ToastUtils.show("下载完成但文件不可用");
                    } else {
                        if (u.progressDialog != null && u.progressDialog.isShowing()) {
                            u.progressDialog.dismiss();
                        }
                        // If the app may not yet install packages, the URI is kept on the updater
                        // and the user is sent to this package's unknown-sources settings page.
                        // FLAG_ACTIVITY_NEW_TASK lets the start proceed from a non-Activity
                        // context.
                        if (activity.getPackageManager().canRequestPackageInstalls()) {
                            u.installApk(apkUri);
                        } else {
                            u.apkUri = apkUri;
                            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(settingsIntent);
                        }
                    }
                }
                break;
            }
            case 3: {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    // A missing extra gives -1 and unplugged gives 0, and both count as on
                    // battery; any positive plug value counts as charging.
                    boolean onBattery = plugged <= 0;
                    ((Handler) ((IdleTimer) payload).handler).post(new StatusPost(this, 8, onBattery));
                }
                break;
            }
            case 4: {
                NetworkTypeTracker tracker = (NetworkTypeTracker) payload;
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Stays 0 when there is no ConnectivityManager or when reading the active network
                // throws SecurityException.
                int eventType = 0;
                resolve: {
                    if (manager != null) {
                        NetworkInfo activeNetworkInfo;
                        try {
                            activeNetworkInfo = manager.getActiveNetworkInfo();
                        } catch (SecurityException e) {
                            break resolve;
                        }
                        // Not connected gives 1. Type 1 gives 2, type 6 gives 5 and type 9 gives
                        // 7. Types 0, 4 and 5 fall through to the subtype switch, and any other
                        // type gives 8.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            int networkType = activeNetworkInfo.getType();
                            if (networkType != 0) {
                                if (networkType == 1) {
                                    eventType = 2;
                                    break resolve;
                                }
                                if (networkType != 4 && networkType != 5) {
                                    if (networkType != 6) {
                                        if (networkType != 9) {
                                            eventType = 8;
                                            break resolve;
                                        }
                                        eventType = 7;
                                        break resolve;
                                    }
                                    eventType = 5;
                                    break resolve;
                                }
                            }
                            // 移动网络：按子类型细分
                            switch (activeNetworkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    eventType = 3;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    eventType = 4;
                                    break;
                                case 13:
                                    eventType = 5;
                                    break;
                                case 18:
                                    eventType = 2;
                                    break;
                                case 20:
                                    if (PlatformUtil.sdkInt >= 29) {
                                        eventType = 9;
                                    }
                                    break;
                                default:
                                    eventType = 6;
                                    break;
                            }
                        } else {
                            eventType = 1;
                        }
                    }
                }
                // On API 31 and up, a result of 5 is handed to a NetworkTelephonyCallback on the
                // main executor instead of updating the tracker here, and the callback is
                // unregistered right after registration. If either call throws, the tracker is set
                // to 5 directly.
                if (PlatformUtil.sdkInt >= 31 && eventType == 5) {
                    try {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        NetworkTelephonyCallback callback = new NetworkTelephonyCallback(tracker);
                        Executor executor = context.getMainExecutor();
                        telephonyManager.registerTelephonyCallback(executor, callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException e) {
                        NetworkTypeTracker.update(tracker, 5);
                    }
                } else {
                    NetworkTypeTracker.update(tracker, eventType);
                }
                break;
            }
            default: {
                IWXAPI api = ((AppApplication) payload).wxApi;
                // Nothing is registered while the payload has no API instance.
                if (api != null) {
                    api.registerApp(AppApplication.wxAppId);
                }
                break;
            }
        }
    }
}
