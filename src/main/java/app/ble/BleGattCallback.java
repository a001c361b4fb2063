/*
 * Handles GATT client events for a BLE-MIDI keyboard connection and drives the connect, configure
 * and note-reading sequence on a shared BleMidiHelper. A successful connection schedules service
 * discovery through GattStepRunnable step 1. onServicesDiscovered then picks the MIDI service and
 * a writable characteristic, requests a larger MTU and schedules step 0, which enables
 * notifications and marks the helper connected. onCharacteristicChanged parses incoming
 * notifications and reports pressed notes. Disconnects and failed steps reset the helper's
 * connected, device and characteristic fields, and some failure statuses call retryConnect
 * instead.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import app.play.callback.SingAlongListener;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.util.Iterator;

public final class BleGattCallback extends BluetoothGattCallback {
   /**
    * Shared helper whose gatt, characteristic, connected and retry fields every callback here
    * reads and overwrites; GattStepRunnable reaches the same helper through this field.
    */
   public final BleMidiHelper manager;

   public BleGattCallback(BleMidiHelper manager) {
      this.manager = manager;
   }

   @Override
   public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      byte[] value = characteristic.getValue();
      // Null or empty notifications are ignored silently, while a short or malformed packet logs a
      // warning and is dropped whole.
      if (value != null && value.length > 0) {
         // BLE-MIDI packet: header byte, timestamp byte, then MIDI messages
         int index = 1;
         // A packet needs at least the header byte and one timestamp byte, and BLE-MIDI marks both
         // with the high bit set, as checked next.
         if (value.length < 2) {
            Log.w("BleMidiHelper", "数据无效，长度不足");
            return;
         }

         if ((value[0] & 128) == 0) {
            Log.w("BleMidiHelper", "无效的 Header byte");
            return;
         }

         // Parsing starts at index 1, so the first pass treats this timestamp byte as the prefix
         // of the first message; if its high bit is clear, the packet ends at the warning below.
         if (1 < value.length && (value[1] & 128) != 0) {
            // The outer loop only resets runningStatus: a break from the inner loop, after SysEx
            // or an unhandled status, forgets the running status before parsing goes on.
            while(true) {
               byte runningStatus = 0;

               while(true) {
                  // Reaching the end of the buffer is the normal exit; truncated messages return
                  // early elsewhere without reporting anything.
                  if (index >= value.length) {
                     return;
                  }

                  byte current = value[index];
                  if ((current & 128) != 0) {
                     // a timestamp byte precedes each message: its status byte or running-status data follows
                     if (++index >= value.length) {
                        return;
                     }

                     current = value[index];
                  }

                  BleMidiHelper helper = this.manager;
                  // Status byte: its upper nibble is the MIDI message type and decides how many
                  // data bytes follow.
                  if ((current & 128) != 0) {
                     int type = current & 240;
                     // Only Note On (0x90) and Note Off (0x80) reach the else branch; every other
                     // type is only skipped.
                     if (type != 144 && type != 128) {
                        if ((current & 255) == 240) {
                           // SysEx: skip up to and including the 0xF7 end byte
                           do {
                              ++index;
                           } while(index < value.length && (value[index] & 255) != 247);

                           // An unterminated SysEx consumes the rest of the packet, and the next
                           // pass then returns at the length check.
                           if (index >= value.length) {
                              break;
                           }

                           ++index;
                           break;
                        }

                        // Pitch bend (0xE0) and control change (0xB0) carry two data bytes, and
                        // program change (0xC0) and channel pressure (0xD0) carry one; they are
                        // skipped with no effect, returning if cut off.
                        if (type == 224 || type == 176) {
                           if (index + 2 >= value.length) {
                              return;
                           }

                           index += 3;
                        } else {
                           if (type != 192 && type != 208) {
                              // Any other status advances one byte; its data bytes, if any, are
                              // then skipped one at a time at the final else, because the break
                              // cleared running status.
                              ++index;
                              break;
                           }

                           if (index + 1 >= value.length) {
                              return;
                           }

                           index += 2;
                        }
                     } else {
                        // Example: packet 80 80 90 3C 64. Index 1 is the timestamp and index 2
                        // holds 0x90, so note 0x3C = 60 and velocity 0x64 = 100 are read. A press
                        // for note 60 is posted and index becomes 5, which ends the loop.
                        int velocityIndex = index + 2;
                        if (velocityIndex >= value.length) {
                           Log.w("BleMidiHelper", "MIDI 消息不完整（Note On/Off）");
                           return;
                        }

                        byte note = value[index + 1];
                        byte velocity = value[velocityIndex];
                        // A Note On with velocity 0 means release in MIDI, so only nonzero
                        // velocities count as presses; Note Off is parsed only to step past it.
                        if (type == 144 && velocity > 0) {
                           helper.mainHandler.post(new KeyPressedTask(helper, value, note));
                        }

                        index += 3;
                     }

                     // Remembering the status lets later data-only messages reuse it, but only a
                     // Note On status is acted on below.
                     runningStatus = current;
                     continue;
                  }

                  // data byte reusing the previous Note On status (running status)
                  if (runningStatus != 0 && (runningStatus & 240) == 144) {
                     // Example: after 90 3C 64, the bytes 40 50 form another Note On by running
                     // status. The note is 0x40 = 64 and the velocity at index+1 is 0x50 = 80, so
                     // note 64 is reported and index moves past both bytes.
                     int velocityIndex = index + 1;
                     if (velocityIndex >= value.length) {
                        return;
                     }

                     byte velocity = value[velocityIndex];
                     if (velocity > 0) {
                        Log.d("BleMidiHelper", "检测到 Running Status 按键按下: note=" + (int)current + ", velocity=" + (int)velocity);
                        // Unlike the status path, this reports the note by calling the listener's
                        // activity directly, and only when a listener is set.
                        SingAlongListener singAlongListener = helper.singAlongListener;
                        if (singAlongListener != null) {
                           SingAlongActivity activity = singAlongListener.activity;
                           activity.onKeyPressed(current);
                        }
                     }

                     index += 2;
                  } else {
                     // Stray data bytes with no Note On running status, including Note Off
                     // running-status data, are skipped one at a time.
                     ++index;
                  }
               }
            }
         }

         // Reached only when the second byte lacks the high bit.
         Log.w("BleMidiHelper", "无效的 Timestamp byte");
      }

   }

   @Override
   public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      // Status 0 is GATT success; a failure is only logged and the write is not retried.
      if (status == 0) {
         return;
      }

      Log.e("BleMidiHelper", "数据写入失败，状态码: " + status + " - " + BleMidiHelper.getStatusMessage(this.manager, status));
   }

   @Override
   public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      String address = gatt.getDevice().getAddress();
      Log.d("BleMidiHelper", "onConnectionStateChange - status: " + status + ", newState: " + newState + ", device: " + address);
      BleMidiHelper helper = this.manager;
      // Every state change, success or failure, first cancels the pending connect.
      helper.cancelPendingConnect();
      // newState 2 is connected and 0 is disconnected (Android BluetoothProfile values); other
      // states are ignored.
      if (newState == 2) {
         if (status == 0) {
            Log.d("BleMidiHelper", "GATT 连接成功");
            helper.postStatus("已连接，正在配置...", true);
            // Service discovery starts 800 ms later through step 1, which skips the call if
            // helper.gatt has changed in the meantime.
            helper.mainHandler.postDelayed(new GattStepRunnable(this, gatt, 1), 800L);
            return;
         }

         Log.w("BleMidiHelper", "GATT 连接状态异常，status: " + status);
         helper.retryConnect(gatt.getDevice(), helper.retryCount, BleMidiHelper.getStatusMessage(helper, status));
         return;
      }

      if (newState == 0) {
         Log.d("BleMidiHelper", "GATT 连接断开，status: " + status);
         // These fields are cleared on every disconnect, including one that leads to a retry.
         helper.connected = false;
         helper.device = null;
         helper.characteristic = null;
         String message;
         if (status != 0) {
            message = "连接已断开: " + BleMidiHelper.getStatusMessage(helper, status);
            // Only statuses 133 and 62 retry, and only with a remembered target and fewer than
            // three retries so far. That path returns early, so no status is posted, this GATT is
            // not closed, and targetDevice and retryCount are kept.
            if ((status == 133 || status == 62) && helper.targetDevice != null && helper.retryCount < 3) {
               Log.d("BleMidiHelper", "检测到连接失败 (133)，尝试重新连接");
               helper.retryConnect(helper.targetDevice, helper.retryCount, BleMidiHelper.getStatusMessage(helper, status));
               return;
            }
         } else {
            message = "连接已断开";
         }

         helper.postStatus(message, false);
         BluetoothGatt current = helper.gatt;
         // Only the helper's current GATT is closed and cleared, so a late disconnect from an
         // older connection leaves a newer helper.gatt alone.
         if (current != null && gatt == current) {
            try {
               current.close();
            } catch (Exception e) {
               Log.w("BleMidiHelper", "关闭 GATT 连接失败", e);
            }

            helper.gatt = null;
         }

         // Clearing the target ends the retry cycle, so a later failing disconnect posts its
         // status instead of retrying.
         helper.targetDevice = null;
         helper.retryCount = 0;
      }

   }

   @Override
   public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      // A failed MTU change is only logged; setup goes on, because step 0 is already scheduled.
      if (status == 0) {
         return;
      }

      Log.w("BleMidiHelper", "MTU 协商失败，状态码: " + status);
   }

   @Override
   public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
      BleMidiHelper helper = this.manager;
      if (status == 0) {
         Log.d("BleMidiHelper", "服务发现成功");
         Iterator<BluetoothGattService> iterator = gatt.getServices().iterator();

         BluetoothGattService service;
         String uuid;
         // Services are scanned in order, stopping at the first whose uppercase UUID text contains
         // 03B8 or that equals MIDI_SERVICE_UUID; if none matches, service is set to null.
         do {
            if (!iterator.hasNext()) {
               service = null;
               break;
            }

            service = iterator.next();
            uuid = service.getUuid().toString().toUpperCase();
            Log.d("BleMidiHelper", "发现服务: " + uuid);
         } while(!uuid.contains("03B8") && !service.getUuid().equals(BleMidiHelper.MIDI_SERVICE_UUID));

         if (service == null) {
            Log.e("BleMidiHelper", "未找到 MIDI 服务");
            helper.postStatus("未找到 MIDI 服务", false);
            helper.disconnect();
            return;
         }

         Log.d("BleMidiHelper", "找到 MIDI 服务: " + service.getUuid());
         helper.characteristic = service.getCharacteristic(BleMidiHelper.MIDI_CHARACTERISTIC_UUID);
         if (helper.characteristic == null) {
            // fall back to the first writable characteristic of the service
            for (BluetoothGattCharacteristic candidate : service.getCharacteristics()) {
               int properties = candidate.getProperties();
               // Bits 8 and 4 are Android's write and write-without-response property flags, and a
               // characteristic with neither is skipped.
               if ((properties & 8) == 0 && (properties & 4) == 0) {
                  continue;
               }

               helper.characteristic = candidate;
               Log.d("BleMidiHelper", "找到可写特征值: " + candidate.getUuid());
               break;
            }
         }

         if (helper.characteristic == null) {
            Log.e("BleMidiHelper", "未找到 MIDI Data I/O 特征值");
            helper.postStatus("未找到写入特征", false);
            helper.disconnect();
            return;
         }

         Log.d("BleMidiHelper", "找到 MIDI 特征值: " + helper.characteristic.getUuid());
         // The MTU request result is only logged, and step 0 follows 500 ms later to set up
         // notifications.
         Log.d("BleMidiHelper", "MTU 请求结果: " + gatt.requestMtu(256));
         helper.mainHandler.postDelayed(new GattStepRunnable(this, gatt, 0), 500L);
         return;
      }

      Log.e("BleMidiHelper", "服务发现失败，状态码: " + status);
      helper.postStatus("服务发现失败: " + BleMidiHelper.getStatusMessage(helper, status), false);
      helper.disconnect();
   }
}
