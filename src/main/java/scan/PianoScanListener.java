package scan;

import android.view.View;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

/**
 * Scan listener that BleMidiHelper reports to while ConnectPianoActivity is shown: when a scan
 * stops or fails with no device found, the list is hidden and the empty view shown again.
 */
public final class PianoScanListener {
    public final ConnectPianoActivity activity;

    public PianoScanListener(int kind, ConnectPianoActivity activity) {
        this.activity = activity;
    }

    public void onScanFailed() {
        if (activity.devices.isEmpty()) {
            activity.devicesList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onScanError() {
        onScanFailed();
    }
}
