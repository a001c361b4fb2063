package app.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

/**
 * Kind 1 opens the GATT connection to the device and arms a timeout; kind 0 is that timeout,
 * which retries the connection when no state change arrived in time.
 */
public final class ConnectTask implements Runnable {
    public final BleMidiHelper helper;
    public final BluetoothDevice device;
    public final int attempt;
    public final int kind;

    public ConnectTask(BleMidiHelper helper, BluetoothDevice device, int attempt, int kind) {
        this.helper = helper;
        this.device = device;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            helper.pendingConnect = null;
            helper.retryConnect(device, attempt, "timeout");
            return;
        }
        if (!helper.checkConnectPermission()) {
            return;
        }
        helper.gatt = device.connectGatt(helper.appContext, false, helper.gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (helper.timeoutHandler == null) {
            helper.timeoutHandler = new Handler(Looper.getMainLooper());
        }
        helper.pendingConnect = new ConnectTask(helper, device, attempt, 0);
        helper.timeoutHandler.postDelayed(helper.pendingConnect, 10000);
    }
}
