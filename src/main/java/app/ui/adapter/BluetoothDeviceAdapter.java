/*
 * Shows Bluetooth devices as rows whose look follows each device's state. State 0 shows an online
 * label with no icons. State 1 shows a connecting label and posts a signal animation task to the
 * row's main-thread handler. State 2 shows a connected label with a checkmark and the last signal
 * frame. Row clicks go to an ItemClickListener of kind 0, which changes device states and calls
 * notifyDataSetChanged so the rows rebind. Bound holders are tracked in boundHolders until
 * recycled, when their animation is stopped.
 */
package app.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.MyBluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.listeners.PermissionHost;
import androidx.recyclerview.widget.RecyclerView;

public final class BluetoothDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count; a row's index here is also handed to the click listener, which
     * uses it to index the activity's own device lists.
     */
    public ArrayList<MyBluetoothDevice> devices;

    public PermissionHost connectionListener;

    /**
     * Holders currently bound: added on each bind, removed in onViewRecycled. Being a set,
     * rebinding the same holder adds no duplicate.
     */
    public HashSet<BluetoothDeviceViewHolder> boundHolders;

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        BluetoothDeviceViewHolder deviceHolder = (BluetoothDeviceViewHolder) holder;
        this.boundHolders.add(deviceHolder);
        MyBluetoothDevice info = this.devices.get(pos);
        ImageView connectedIcon = deviceHolder.checkmarkIcon;
        TextView statusText = deviceHolder.statusText;
        ImageView signalIcon = deviceHolder.signalIcon;
        String name = info.getName();
        // A null device name falls back to a fixed placeholder label.
        deviceHolder.nameText.setText(name == null ? "未知设备" : name);
        if (info.getState() == 0) {
            deviceHolder.stopSignalAnimation();
            statusText.setText("在线");
            signalIcon.setVisibility(View.GONE);
            connectedIcon.setVisibility(View.GONE);
        } else if (info.getState() == 1) {
            // The animating flag stops a rebind in state 1 from posting a second task; the running
            // task is kept and frameIndex is not reset.
            if (!deviceHolder.animating && signalIcon != null) {
                deviceHolder.animating = true;
                deviceHolder.frameIndex = 0;
                deviceHolder.animationTask = new androidx.activity.DispatchRunnable(6, deviceHolder);
                Handler handler = deviceHolder.handler;
                if (handler != null) {
                    handler.post(deviceHolder.animationTask);
                }
            }
            statusText.setText("连接中");
            signalIcon.setVisibility(View.VISIBLE);
            connectedIcon.setVisibility(View.GONE);
        } else if (info.getState() == 2) {
            deviceHolder.stopSignalAnimation();
            statusText.setText("已连接");
            signalIcon.setVisibility(View.VISIBLE);
            connectedIcon.setVisibility(View.VISIBLE);
            // Guarded so an empty frame array is not indexed at -1; with the five frames set in
            // onCreateViewHolder this shows the fifth.
            if (deviceHolder.signalFrames.length > 0) {
                signalIcon.setImageResource(deviceHolder.signalFrames[deviceHolder.signalFrames.length - 1]);
            }
        }
        // A new listener is made on every bind so it captures this row's current item and
        // position.
        deviceHolder.itemView.setOnClickListener(new ItemClickListener(this, info, pos, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View deviceInfoLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bluetooth_device, viewGroup, false);
        BluetoothDeviceViewHolder deviceHolder = new BluetoothDeviceViewHolder(deviceInfoLayout);
        deviceHolder.frameIndex = 0;
        deviceHolder.animating = false;
        deviceHolder.signalFrames = new int[]{
                R.mipmap.ic_bt_single_1,
                R.mipmap.ic_bt_single_2,
                R.mipmap.ic_bt_single_3,
                R.mipmap.ic_bt_single_4,
                R.mipmap.ic_bt_single_5
        };

        deviceHolder.nameText = deviceInfoLayout.findViewById(R.id.tvDeviceName);
        deviceHolder.statusText = deviceInfoLayout.findViewById(R.id.tvConnectionStatus);
        deviceHolder.signalIcon = deviceInfoLayout.findViewById(R.id.ivSignal);
        deviceHolder.checkmarkIcon = deviceInfoLayout.findViewById(R.id.ivCheckmark);
        // The handler uses the main looper, so posted animation tasks run on the UI thread, where
        // the views may be touched.
        deviceHolder.handler = new Handler(Looper.getMainLooper());

        return deviceHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        BluetoothDeviceViewHolder deviceHolder = (BluetoothDeviceViewHolder) holder;
        // Removes the pending animation task before the holder can be rebound to another device
        // row.
        deviceHolder.stopSignalAnimation();
        this.boundHolders.remove(deviceHolder);
    }
}
