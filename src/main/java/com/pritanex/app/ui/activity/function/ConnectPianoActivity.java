/*
 * Shows the Bluetooth MIDI device currently held by the shared BleMidiHelper and keeps that helper
 * wired to this screen while it is visible. onCreate builds a horizontal device list backed by
 * this activity's own devices list and, on Android 12+, requests whichever scan/connect
 * permissions are missing. Each onResume fetches the helper and, if the adapter is enabled and a
 * scanner exists, attaches a PermissionHost, a PianoScanListener and a ConnectionSink to it;
 * otherwise it shows an "open Bluetooth" dialog. onStop stops scanning, and onDestroy detaches the
 * host and listener only if they still belong to this instance.
 */
package com.pritanex.app.ui.activity.function;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BluetoothDeviceAdapter;
import app.ui.adapter.BluetoothDeviceViewHolder;
import app.main.BaseActivity;
import app.ble.BleMidiHelper;
import app.ui.action.MultiActionClickListener;
import event.EventMessage;

import com.pritanex.app.R;
import com.pritanex.app.bean.MyBluetoothDevice;
import com.pritanex.app.ui.widget.GradientTextView;

import listener.SettingsClickListener;

import scan.PianoScanListener;

import midi.ConnectionSink;

import app.ui.listeners.ConfirmAction;
import app.ui.listeners.ConnectPianoClickListener;
import app.ui.listeners.PermissionHost;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 连接琴Activity
 */
public class ConnectPianoActivity extends BaseActivity {
    
    public LinearLayout backLayout;
    public RecyclerView devicesList;
    public View emptyLayout;
    public ImageView bluetoothIcon;
    public LinearLayout bluetoothLayout;
    public BluetoothDeviceAdapter deviceAdapter;
    public BleMidiHelper bluetoothHelper;
    public final ArrayList<MyBluetoothDevice> devices = new ArrayList<>();
    /**
     * Kept alongside devices: onResume clears both together and adds the raw BluetoothDevice next
     * to its wrapper.
     */
    public final ArrayList<BluetoothDevice> selectedDevices = new ArrayList<>();

    public static final int DEFAULT_VALUE = 0;
    /**
     * Bound to the main looper so the delayed ConfirmAction posted in onResume runs on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect_piano);
        backLayout = findViewById(R.id.layout_back);
        TextView tvRefresh = findViewById(R.id.tvRefresh);
        devicesList = findViewById(R.id.rvDevices);
        bluetoothIcon = findViewById(R.id.ivBluetooth);
        bluetoothLayout = findViewById(R.id.layout_bluetooth);
        emptyLayout = findViewById(R.id.empty_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        devicesList.setLayoutManager(layoutManager);

        deviceAdapter = new BluetoothDeviceAdapter();
        deviceAdapter.devices = new ArrayList<>();
        // Starts empty; onDestroy walks this set to stop each holder's signal animation before
        // clearing it.
        deviceAdapter.boundHolders = new HashSet<>();
        // The adapter keeps a reference to the activity's list rather than the empty list assigned
        // just above.
        deviceAdapter.devices = devices;
        deviceAdapter.connectionListener = new PermissionHost(this);
        devicesList.setAdapter(deviceAdapter);

        backLayout.setOnClickListener(new ConnectPianoClickListener(this, 0));
        bluetoothLayout.setOnClickListener(new ConnectPianoClickListener(this, 1));

        // Android 12 及以上，需要申请蓝牙扫描/连接权限
        ArrayList<String> permList = new ArrayList<>();
        // Only missing permissions are requested, and below API 31 nothing is requested here; the
        // answer arrives in onRequestPermissionsResult under request code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                permList.add(android.Manifest.permission.BLUETOOTH_SCAN); // 扫描权限
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                permList.add(android.Manifest.permission.BLUETOOTH_CONNECT); // 连接权限
            if (!permList.isEmpty())
                ActivityCompat.requestPermissions(this, permList.toArray(new String[0]), 1001);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (deviceAdapter != null) {
            // Null entries are skipped, and the set is cleared afterwards so no holder is touched
            // again.
            for (BluetoothDeviceViewHolder holder : deviceAdapter.boundHolders) {
                if (holder != null) holder.stopSignalAnimation();
            }
            deviceAdapter.boundHolders.clear();
        }
        // the helper outlives this screen: it drops the host and scan listener it set in onResume
        if (bluetoothHelper != null && bluetoothHelper.host != null && bluetoothHelper.host.activity == this) {
            bluetoothHelper.host = null;
            bluetoothHelper.listener = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            // Any single non-granted result counts as a denial; an empty grantResults array (an
            // interrupted request) leaves denied false and goes straight to the scan request.
            boolean denied = false;
            for (int result : grantResults)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    break;
                }

            if (denied)
                new AlertDialog.Builder(this)
                        .setTitle("权限提示")
                        .setMessage("需要在设置中授予蓝牙和定位权限")
                        .setPositiveButton("前往设置", new SettingsClickListener(1, this))
                        .setNegativeButton("取消", null)
                        .show();
            else if (bluetoothHelper != null)
                bluetoothHelper.requestScan();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The helper is fetched again on every resume, and all of the hooks below are re-attached
        // to this instance.
        bluetoothHelper = BleMidiHelper.getInstance(activeInstance);
        if (bluetoothHelper.adapter == null) bluetoothHelper.initAdapter();
        // 再次尝试初始化蓝牙适配器
        if (bluetoothHelper.adapter == null) bluetoothHelper.initAdapter();

        // All three conditions must hold; a missing adapter, a disabled adapter or a null scanner
        // all lead to the dialog branch.
        if (bluetoothHelper.adapter != null && bluetoothHelper.adapter.isEnabled() && bluetoothHelper.scanner != null) {
            // 设置主机和监听器
            bluetoothHelper.host = new PermissionHost(this);
            bluetoothHelper.listener = new PianoScanListener(11, this);

            // When the helper reports a connection, both lists are emptied and the empty layout is
            // shown before any held device is added back below.
            if (bluetoothHelper.isConnected()) {
                devices.clear();
                selectedDevices.clear();
                devicesList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            bluetoothHelper.connectionSink = new ConnectionSink(this);
            BluetoothDevice device = bluetoothHelper.device;
            // With a held device, one row built with fillFrom(device, 2) is shown and an event is
            // posted; without one, ConfirmAction(this, 1) runs after 500 ms.
            if (device != null) {
                devices.add(new MyBluetoothDevice().fillFrom(device, 2));
                selectedDevices.add(device);
                deviceAdapter.notifyDataSetChanged();
                devicesList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (bluetoothIcon != null)
                    bluetoothIcon.setImageResource(R.mipmap.ic_bt_bluetooth2);
                EventBus.getDefault().post(EventMessage.of(1008)); // 发送连接琴成功后的事件
            } else handler.postDelayed(new ConfirmAction(this, 1), 500);
        } else {
            Context context = this.activeInstance;
            String message = getString(R.string.bluetooth_not_enabled_text);
            ConfirmAction confirmAction = new ConfirmAction(this, DEFAULT_VALUE);

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_open_bluetooth, null);
            builder.setView(view);
            boolean backPress = true;
            builder.setCancelable(backPress);
            android.app.AlertDialog dialog = builder.create();

            Window window = dialog.getWindow();
            // The transparent window background lets the inflated layout's own background show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            // The width is applied after show(), as a fraction of the screen width; for example, a
            // fraction of 0.8 on a 1080 px screen gives 864 px.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // 按比例设置宽度
            Resources resources = context.getResources();
            // With base and pbase both 1, getFraction returns the resource's fraction unscaled.
            float percentage = resources.getFraction(R.fraction.dialog_info_width_fraction, 1, 1);
            int screenWidth = app.util.AppGlobals.screenWidth();
            layoutParams.width = (int) (screenWidth * percentage);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = android.view.Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            GradientTextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvMessage = view.findViewById(R.id.tvMessage);
            AppCompatButton btnConfirm = view.findViewById(R.id.btnConfirm);

            btnConfirm.setClickable(true);
            btnConfirm.setFocusable(true);
            btnConfirm.setEnabled(true);
            btnConfirm.setPressed(false);

            btnConfirm.setBackgroundResource(R.drawable.btn2_enable_disable_selector);

            CharSequence title = "\u84dd\u7259\u672a\u5f00\u542f";
            tvTitle.setText(title);

            String currentMessage = message;
            // A null or empty string leaves the layout's default message text in place.
            if (currentMessage != null && !currentMessage.isEmpty()) tvMessage.setText(currentMessage);
            btnConfirm.setOnClickListener(new MultiActionClickListener(dialog, confirmAction));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // bluetoothHelper is assigned in onResume; stopping here ends any scan running while the
        // screen was visible.
        bluetoothHelper.stopScan();
    }

}
