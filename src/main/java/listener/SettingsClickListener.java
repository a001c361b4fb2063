package listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

/**
 * The "前往设置" button of ConnectPianoActivity's permission dialog (kind 1): opens this app's
 * page in the system settings, where the Bluetooth permissions can be granted.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final ConnectPianoActivity activity;

    public SettingsClickListener(int kind, ConnectPianoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}
