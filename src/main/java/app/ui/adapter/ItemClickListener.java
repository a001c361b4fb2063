/*
 * Handles row clicks for two adapters, chosen by kind: 0 for Bluetooth device rows, any other
 * value for chord rows. For devices, it looks up the BluetoothDevice at the row position in the
 * connect activity's selectedDevices. From state 0 it connects, first disconnecting and
 * reconnecting after a delay if a GATT connection exists; from state 2 it disconnects. Either way
 * it refreshes the list. For chords, it makes the clicked item the only selected one, refreshes
 * the old and new rows, and copies the item with its border colour into the configure activity's
 * selected world entry.
 */
package app.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.view.View;

import com.pritanex.app.bean.MyBluetoothDevice;
import com.pritanex.app.bean.model.ChordItem;
import com.pritanex.app.bean.model.ChordWorldStyle;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;

import java.util.ArrayList;

import app.play.callback.ChordLevelPicker;
import app.ui.listeners.PermissionHost;
import app.ble.BleMidiHelper;
import app.ble.ReconnectTask;
import androidx.recyclerview.widget.RecyclerView;
import app.util.ToastUtils;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * The bound item: a MyBluetoothDevice for kind 0, a ChordItem otherwise.
     */
    public final Object holder;
    /**
     * The adapter position captured at bind time, used as an index into the activity's lists and
     * into the chord selection.
     */
    public final int position;

    public ItemClickListener(RecyclerView.Adapter adapter, Object holder, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                BluetoothDeviceAdapter deviceAdapter = (BluetoothDeviceAdapter) adapter;
                MyBluetoothDevice deviceInfo = (MyBluetoothDevice) holder;
                PermissionHost connectionListener = deviceAdapter.connectionListener;
                if (connectionListener != null) {
                    ConnectPianoActivity activity = connectionListener.activity;
                    ArrayList deviceList = activity.devices;
                    ArrayList realDeviceList = activity.selectedDevices;
                    // The position must exist in selectedDevices; with no list, or a shorter one,
                    // the click does nothing.
                    if (realDeviceList != null && realDeviceList.size() > position) {
                        BluetoothDevice targetDevice = (BluetoothDevice) realDeviceList.get(position);
                        if (targetDevice == null) {
                            return;
                        }

                        if (deviceInfo.getState() == 0) {
                            BleMidiHelper ble = activity.bluetoothHelper;
                            // Without connect permission it only shows a toast and posts the
                            // message with false, leaving every row's state unchanged.
                            if (!ble.checkConnectPermission()) {
                                String msg = "缺少蓝牙连接权限，请先申请权限";
                                ToastUtils.show(msg);
                                ble.postStatus(msg, false);
                                return;
                            } else if (ble.gatt != null) {
                                ble.disconnect();
                                ble.mainHandler.postDelayed(new ReconnectTask(ble, targetDevice, 1), 500L);
                            } else {
                                ble.connect(targetDevice, 0);
                            }

                            // Every device is reset to 0 and only the clicked one is set to 1, so
                            // at most one row shows connecting. This relies on devices and
                            // selectedDevices sharing indexes.
                            for (Object info : deviceList) {
                                ((MyBluetoothDevice) info).setState(0);
                            }
                            ((MyBluetoothDevice) deviceList.get(position)).setState(1);
                            activity.deviceAdapter.notifyDataSetChanged();
                        } else if (deviceInfo.getState() == 2) {
                            activity.bluetoothHelper.disconnect();
                            deviceInfo.setState(0);
                            activity.deviceAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                ChordAdapter chordAdapter = (ChordAdapter) adapter;
                ChordItem chordInfo = (ChordItem) holder;
                // The old position is read before it is overwritten, so both the previous and the
                // new row can be refreshed.
                int lastSel = chordAdapter.selectedPosition;
                ArrayList<ChordItem> chords = chordAdapter.chords;
                // Clears the flag on every item, not just lastSel, so at most one item stays
                // selected.
                for (ChordItem info : chords) {
                    info.setSelect(false);
                }
                chordInfo.setSelect(true);
                chordAdapter.selectedPosition = position;
                // -1 means nothing was selected before, so there is no old row to refresh; if
                // lastSel equals position, that row is notified twice.
                if (lastSel != -1) {
                    chordAdapter.notifyItemChanged(lastSel);
                }
                chordAdapter.notifyItemChanged(chordAdapter.selectedPosition);
                ChordLevelPicker chordSelectListener = chordAdapter.chordSelectListener;
                if (chordSelectListener != null) {
                    ConfigureChordsActivity activity = chordSelectListener.activity;
                    activity.selectedIndex = position;
                    // Without a selected world entry, only the index is recorded.
                    if (activity.selectedWorldInfo != null) {
                        ChordWorldStyle style = new ChordWorldStyle();
                        style.borderColor = Color.parseColor(chordInfo.getColor());
                        ChordItem item = activity.selectedWorldInfo.getChordItem();
                        // Reuses the entry's ChordItem when it has one, otherwise a new one;
                        // either way copyFrom fills it from the clicked chord.
                        if (item == null) {
                            item = new ChordItem();
                        }
                        item.copyFrom(chordInfo);
                        activity.updateWorldInfo(activity.selectedWorldInfo.getIndex(), style, item);
                    }
                }
        }
    }
}
