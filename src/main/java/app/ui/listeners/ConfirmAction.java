/*
 * Deferred Bluetooth step for the piano connection screen, selected by action. Action 0 opens the
 * system Bluetooth settings. Any other value starts a device scan when permissions allow, or
 * otherwise swaps the device list for the empty view.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.ToastUtils;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

public final class ConfirmAction implements Runnable {
    public final int action;
    public final ConnectPianoActivity activity;

    public ConfirmAction(ConnectPianoActivity connectPianoActivity, int action) {
        this.action = action;
        this.activity = connectPianoActivity;
    }

    public final void run() {
        ConnectPianoActivity activity = this.activity;
        switch (this.action) {
            case 0:
                try {
                    activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                    return;
                } catch (Exception e) {
                    Log.e("dev log", "跳转到蓝牙设置界面失败", e);
                    ToastUtils.show("无法打开蓝牙设置界面");
                    return;
                }
            default:
                // Before Android 12 (API 31) the runtime permissions BLUETOOTH_SCAN and
                // BLUETOOTH_CONNECT do not exist, so the version check short-circuits. From API 31
                // on, both permissions must be granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED)) {
                    activity.bluetoothHelper.requestScan();
                    return;
                }
                Log.w("dev log", "缺少蓝牙权限，无法开始扫描");
                // Hiding the list and showing the empty layout is the visible result when a scan
                // cannot start.
                activity.devicesList.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
