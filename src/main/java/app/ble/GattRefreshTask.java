package app.ble;

/** Asks the adapter for the BLE scanner again and starts the scan once it is there. */
public final class GattRefreshTask implements Runnable {
    public final BleMidiHelper helper;

    public GattRefreshTask(BleMidiHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.adapter != null) {
            helper.scanner = helper.adapter.getBluetoothLeScanner();
        }
        if (helper.scanner != null) {
            helper.startScan();
        } else if (helper.listener != null) {
            helper.listener.onScanFailed();
        }
    }
}
