package app.ble;

import android.bluetooth.BluetoothDevice;

/** Connects again: kind 0 as the next retry, kind 1 as a fresh first attempt. */
public final class ReconnectTask implements Runnable {
    public final BleMidiHelper helper;
    public final BluetoothDevice device;
    public final int kind;

    public ReconnectTask(BleMidiHelper helper, BluetoothDevice device, int kind) {
        this.helper = helper;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void run() {
        helper.connect(device, kind == 0 ? helper.retryCount : 0);
    }
}
