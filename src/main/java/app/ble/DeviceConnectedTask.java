package app.ble;

import com.pritanex.app.R;
import com.pritanex.app.bean.MyBluetoothDevice;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

/**
 * Kind 5, posted on the main thread once the piano's notifications are on: marks the connected
 * device in ConnectPianoActivity's list, shows the connected icon and posts event 1008.
 */
public final class DeviceConnectedTask implements Runnable {
    public final BleMidiHelper helper;

    public DeviceConnectedTask(BleMidiHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.connectionSink != null && helper.device != null) {
            ConnectPianoActivity activity = helper.connectionSink.owner;
            for (MyBluetoothDevice info : activity.devices) {
                info.setState(helper.device.getAddress().equals(info.getAddress()) ? 2 : 0);
            }
            activity.deviceAdapter.notifyDataSetChanged();
            if (activity.bluetoothIcon != null) {
                activity.bluetoothIcon.setImageResource(R.mipmap.ic_bt_bluetooth2);
            }
        }
        EventBus.getDefault().post(EventMessage.of(1008));
    }
}
