/*
 * Click handler for the piano connection screen. Action 0 closes the activity. Any other value
 * starts a Bluetooth scan through the activity's BleMidiHelper, or first asks for the scan
 * permission.
 */
package app.ui.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ble.BleMidiHelper;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

public final class ConnectPianoClickListener implements View.OnClickListener {
    public final int action;
    public final ConnectPianoActivity activity;

    public ConnectPianoClickListener(ConnectPianoActivity connectPianoActivity, int action) {
        this.action = action;
        this.activity = connectPianoActivity;
    }

    public final void onClick(View view) {
        ConnectPianoActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                BleMidiHelper bleMidiHelper = activity.bluetoothHelper;
                // Ask for the scan permission only on Android 12+ when it is still missing
                if ((!bleMidiHelper.checkScanPermission() || !bleMidiHelper.checkConnectPermission()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
                    // The request runs asynchronously and no scan starts here. The user's answer
                    // comes back through the activity's onRequestPermissionsResult, tagged with
                    // request code 1001.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.BLUETOOTH_SCAN"}, 1001);
                    return;
                } else {
                    // This branch is reached when the helper reports both permissions, when
                    // running below API 31, or when BLUETOOTH_SCAN is already granted.
                    activity.bluetoothHelper.requestScan();
                    return;
                }
        }
    }
}
