/*
 * Runs one delayed step of GATT setup for BleGattCallback, with the step number choosing the work.
 * Step 0 follows service discovery: it enables notifications on the chosen characteristic when
 * supported, marks the helper connected, clears retry state and posts follow-up tasks. Any other
 * step value starts service discovery, but only on the GATT object the helper still holds and when
 * connect permission allows it.
 */
package app.ble;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.UUID;

import androidx.core.content.PermissionChecker;
import task.DelayedPostTask;

public final class GattStepRunnable implements Runnable {
   public final int step;
   public final BleGattCallback callback;
   public final BluetoothGatt gatt;

   public GattStepRunnable(BleGattCallback callback, BluetoothGatt gatt, int step) {
      this.step = step;
      this.callback = callback;
      this.gatt = gatt;
   }

   @Override
   public final void run() {
      switch(this.step) {
      case 0:
         BleGattCallback gattCallback = this.callback;
         BleMidiHelper helper = gattCallback.manager;
         Handler handler = helper.mainHandler;
         BluetoothGattCharacteristic characteristic = helper.characteristic;
         // If no characteristic is set, for example because a disconnect cleared it during the
         // delay, nothing happens and the helper stays disconnected.
         if (characteristic != null) {
            BluetoothGatt target = this.gatt;
            // enable notifications when the characteristic supports them
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
               target.setCharacteristicNotification(helper.characteristic, true);
               // Remote notifications also need this descriptor written with the enable value;
               // without the descriptor, only the local notification flag is set.
               BluetoothGattDescriptor descriptor = helper.characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
               if (descriptor != null) {
                  descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                  target.writeDescriptor(descriptor);
                  Log.d("BleMidiHelper", "已启用通知");
               }
            }

            // The helper counts as connected only here, after notification setup has been issued,
            // not when the link first came up.
            helper.connected = true;
            helper.device = target.getDevice();
            helper.targetDevice = null;
            helper.retryCount = 0;
            handler.post(new DeviceConnectedTask(helper, 5));
            handler.postDelayed(new DelayedPostTask(20, gattCallback), 300L);
         }

         return;
      default:
         BleMidiHelper owner = this.callback.manager;
         // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S); without it, this
         // step silently does nothing.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionChecker.checkSelfPermission(owner.appContext, Manifest.permission.BLUETOOTH_CONNECT) == PermissionChecker.PERMISSION_GRANTED) {
            BluetoothGatt current = owner.gatt;
            // A runnable left over from an earlier connection is ignored, because the helper's
            // gatt no longer matches.
            if (current != null && this.gatt == current) {
               Log.d("BleMidiHelper", "开始发现服务: " + current.discoverServices());
            }
         }

      }
   }
}
