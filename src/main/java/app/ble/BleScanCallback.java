/*
 * Receives BLE scan results for a piano picker: each new device address is recorded once in the
 * helper's foundDevices set. When a PianoScanListener is attached, its ConnectPianoActivity gets
 * qualifying devices added to its list and adapter. A device qualifies when its name contains
 * piano or midi, ignoring case, or equals its address. A scan failure clears the scanning flag,
 * empties foundDevices and notifies the listener.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;
import android.view.View;

import com.pritanex.app.bean.MyBluetoothDevice;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

import java.util.ArrayList;
import java.util.HashSet;

import scan.PianoScanListener;
import app.util.StringUtils;

public final class BleScanCallback extends ScanCallback {
   public final BleMidiHelper manager;

   public BleScanCallback(BleMidiHelper manager) {
      this.manager = manager;
   }

   @Override
   public final void onScanFailed(int errorCode) {
      Log.e("BleMidiHelper", "扫描失败，错误码: " + errorCode);
      BleMidiHelper helper = this.manager;
      helper.scanning = false;
      // Emptying the set lets every device be reported again on the next scan.
      helper.foundDevices.clear();
      PianoScanListener listener = helper.listener;
      if (listener != null) {
         listener.onScanError();
      }

   }

   @Override
   public final void onScanResult(int callbackType, ScanResult result) {
      BleMidiHelper helper = this.manager;
      HashSet found = helper.foundDevices;
      BluetoothDevice device = result.getDevice();
      if (device != null) {
         String address = device.getAddress();
         // The address is recorded before the name filter runs, so a device rejected on its first
         // result is not reconsidered later in the scan, even if a later result carries a matching
         // name.
         if (!found.contains(address)) {
            found.add(address);
            int rssi = result.getRssi();
            PianoScanListener listener = helper.listener;
            if (listener != null) {
               // The cast means any listener activity other than ConnectPianoActivity throws
               // ClassCastException here.
               ConnectPianoActivity activity = (ConnectPianoActivity)listener.activity;
               ArrayList devices = activity.devices;
               String name = activity.bluetoothHelper.getDeviceName(device);
               String deviceAddress = device.getAddress();
               if (StringUtils.isNotEmpty(name)) {
                  String lowerName = name.toLowerCase();
                  // keep devices named like a piano or MIDI device, or that only report their address as name
                  if (lowerName.contains("piano") || lowerName.contains("midi") || name.equals(deviceAddress)) {
                     devices.add(new MyBluetoothDevice().fillFrom(device, 0, activity));
                     activity.selectedDevices.add(device);
                     try {
                        activity.deviceAdapter.notifyDataSetChanged();
                     } catch (Exception e) {
                        throw new RuntimeException(e);
                     }
                  }
               }

               // This runs for every new address, rejected ones included, and refreshes visibility
               // whenever the list is non-empty.
               if (devices != null && devices.size() > 0) {
                  activity.devicesList.setVisibility(View.VISIBLE);
                  activity.emptyLayout.setVisibility(View.GONE);
                  activity.deviceAdapter.notifyDataSetChanged();
               }
            }

            Log.d("BleMidiHelper", "发现新设备: " + helper.getDeviceName(device) + " (" + address + "), RSSI: " + rssi);
         }
      }

   }
}
