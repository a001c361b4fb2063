/*
 * Connects the app to a BLE-MIDI piano simulated with Robolectric's Bluetooth shadows and checks
 * what the app writes to it. piano() builds the device, its advertisement and its GATT server. Its
 * connection interceptor wraps the app's callback, so descriptor and characteristic writes are
 * recorded as hex in received. The tests cover scanning and connecting with a retry, the
 * Bluetooth-off and denied-permission paths, and the chord lights and key presses during
 * SingAlongActivity. bluetoothOn resets BleMidiHelper's static instance and
 * AppPreferences.gestureType first, so one test's connection and setting do not carry into the
 * next.
 */
package com.pritanex.app.ui.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.ble.BleMidiHelper;
import app.util.AppPreferences;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The piano is played by Robolectric's Bluetooth shadows: its BLE-MIDI advertisement, its GATT server (which
 * records the packets the app writes) and its link.
 */
public class ConnectPianoTest extends AppTest {
    /**
     * The BLE-MIDI service UUID, which the scan filter and the advertisement use.
     */
    static final UUID MIDI_SERVICE = UUID.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700");
    /**
     * The MIDI data I/O characteristic that the app must pick, write to and get notifications
     * from.
     */
    static final UUID MIDI_IO = UUID.fromString("7772E5DB-3868-4112-A1A9-F2669D106BF3");
    /**
     * Three steps, with chords on the first and third; the light test expects the first step's
     * chord as soon as the song opens.
     */
    static final String SONG = "{\"songTitle\":\"小星星\",\"bpm\":90,\"meter\":\"4/4\",\"steps\":["
            + "{\"lyric\":\"一\",\"isLineStart\":true,\"chordId\":1},{\"lyric\":\"闪\"},{\"lyric\":\"亮\",\"chordId\":4}]}";

    /** The packets the piano received, in hex. */
    final List<String> received = new ArrayList<>();
    /**
     * Set by piano() and used by press. It stays null in tests that never build the piano.
     */
    BluetoothGattCharacteristic io;

    @Before
    public void bluetoothOn() {
        BleMidiHelper.instance = null;
        AppPreferences.gestureType = 0;
        shadowOf(adapter()).setEnabled(true);
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** A device in range advertising the BLE-MIDI service under the given name. */
    static BluetoothDevice advertise(String address, String name, long time) {
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // An advertising structure of 18 bytes. The length byte 17 counts the type byte 0x07
        // (complete list of 128-bit service UUIDs) plus 16 UUID bytes, written little-endian: the
        // least significant half first.
        ByteBuffer record = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 0x07)
                .putLong(MIDI_SERVICE.getLeastSignificantBits()).putLong(MIDI_SERVICE.getMostSignificantBits());
        // The RSSI is -50. Each call adds a separate scan result, so the same address can be
        // advertised more than once.
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -50, time));
        return device;
    }

    /**
     * The piano's GATT server: the BLE-MIDI service with a vendor characteristic, then the MIDI data I/O one (write
     * without response, notify); the packets written to them are recorded.
     */
    BluetoothDevice piano() {
        BluetoothDevice device = advertise("00:11:22:33:44:55", "Piano-88", 1);
        BluetoothGattService service = new BluetoothGattService(MIDI_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The CCCD (0x2902) descriptor lets the app turn notifications on. The vendor
        // characteristic with a random UUID is added before io, so the app's choice is checked by
        // asserting it holds io.
        io = new BluetoothGattCharacteristic(MIDI_IO, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        io.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        service.addCharacteristic(io);
        // Runs on each connectGatt from the app, so a retry gets a new gatt with the same service
        // and wrapper.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(service);
            link.allowCharacteristicNotification(io);
            BluetoothGattCallback app = link.getGattCallback();
            link.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                    app.onConnectionStateChange(g, status, state);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    app.onMtuChanged(g, mtu, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    // Recorded as "CCCD" plus the value and not passed on to the app's callback.
                    received.add("CCCD " + hex(d.getValue()));
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // Recorded before forwarding, so received keeps the order in which the app
                    // wrote.
                    received.add(hex(c.getValue()));
                    app.onCharacteristicWrite(g, c, status);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                    app.onCharacteristicChanged(g, c, value);
                }
            });
        });
        return device;
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps a byte such as 0xF0 as "F0" rather than sign-extended. An
            // empty array gives "", which is where the blank entries in the expected lists come
            // from.
            out.append(out.length() > 0 ? " " : "").append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }

    /** The piano sends a BLE-MIDI packet (header, timestamp, messages) as a notification. */
    void press(BleMidiHelper ble, int... midi) {
        // Two bytes for the header and timestamp, then the MIDI bytes unchanged. For example,
        // press(ble, 0x90, 61, 100, 60, 0) sends 80 80 90 3D 64 3C 00.
        byte[] packet = new byte[midi.length + 2];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) 0x80;
        for (int i = 0; i < midi.length; i++) {
            packet[i + 2] = (byte) midi[i];
        }
        io.setValue(packet);
        // Goes through the wrapper, which passes the change straight to the app's callback.
        shadowOf(ble.gatt).getGattCallback().onCharacteristicChanged(ble.gatt, io, packet);
        idle(50);
    }

    /** Runs the light thread and the main looper for the given time. */
    static void lights(BleMidiHelper ble, long millis) {
        idle(millis);
        // The light thread has its own looper, which the main-looper idle does not run.
        shadowOf(ble.lightThread.getLooper()).idle();
    }

    static String status(ConnectPianoActivity screen, int row) {
        // findViewByPosition gives null for a row that is not laid out.
        View item = screen.devicesList.getLayoutManager().findViewByPosition(row);
        return ((TextView) item.findViewById(R.id.tvConnectionStatus)).getText().toString();
    }

    static void tap(ConnectPianoActivity screen, int row) {
        screen.devicesList.getLayoutManager().findViewByPosition(row).performClick();
        idle(10);
    }

    @Test
    public void connectsThePianoFromMainAndDisconnectsItLater() {
        grant();
        loggedIn("13900000008");
        BluetoothDevice piano = piano();
        // The same piano again with a later time, and a second device with the same service. The
        // list must still hold one entry.
        advertise("00:11:22:33:44:55", "Piano-88", 2);
        advertise("00:11:22:33:44:66", "Speaker", 3);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.llConnectPiano).performClick();
        ConnectPianoActivity screen = next(main, ConnectPianoActivity.class);
        idle(500);

        // The scan is filtered by the MIDI service UUID.
        assertEquals(MIDI_SERVICE, shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().get(0).scanFilters().get(0).getServiceUuid().getUuid());
        assertEquals("the piano once, the speaker not", 1, screen.devices.size());
        assertEquals("Piano-88", screen.devices.get(0).getName());
        assertEquals("在线", status(screen, 0));

        tap(screen, 0);
        assertEquals("连接中", status(screen, 0));
        idle(300);
        // The first link fails with status 133. After 2 s a second BluetoothGatt exists, showing
        // the app tried once more.
        shadowOf(piano).simulateGattConnectionChange(133, BluetoothAdapter.STATE_DISCONNECTED);
        idle(2000);
        assertEquals("a second try after status 133", 2, shadowOf(piano).getBluetoothGatts().size());
        shadowOf(piano).simulateGattConnectionChange(0, BluetoothAdapter.STATE_CONNECTED);
        // 1.3 s lets discovery and setup finish. The only write is the CCCD value 01 00, which
        // turns notifications on.
        idle(1300);
        assertEquals("[CCCD 01 00]", received.toString());
        assertEquals("the MIDI data I/O characteristic", io, screen.bluetoothHelper.characteristic);
        assertEquals("已连接", status(screen, 0));
        assertEquals("已连接", main.connectionStatusText.getText().toString());

        // Reopened from Main's other entry, the row still shows the live link. Tapping a connected
        // row disconnects it, and Main's status follows.
        screen.findViewById(R.id.layout_back).performClick();
        main.findViewById(R.id.llConnectPiano2).performClick();
        screen = next(main, ConnectPianoActivity.class);
        idle(10);
        assertEquals("已连接", status(screen, 0));
        tap(screen, 0);
        assertEquals("在线", status(screen, 0));
        assertEquals("未连接", main.connectionStatusText.getText().toString());
    }

    @Test
    public void bluetoothOffAsksToOpenTheBluetoothSettings() {
        grant();
        // With the adapter off, the connect screen shows its dialog, and confirming it opens the
        // system Bluetooth settings.
        shadowOf(adapter()).setEnabled(false);
        Intent song = new Intent(RuntimeEnvironment.getApplication(), SingAlongActivity.class).putExtra("songJson", SONG);
        SingAlongActivity sing = launch(SingAlongActivity.class, song);
        sing.findViewById(R.id.llConnectPiano).performClick();
        ConnectPianoActivity screen = next(sing, ConnectPianoActivity.class);

        View dialog = dialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("蓝牙未开启"));
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettings() {
        // Without grant(), the screen asks for both permissions and shows its empty layout
        // meanwhile.
        ConnectPianoActivity screen = launch(ConnectPianoActivity.class);
        idle(500);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.BLUETOOTH_SCAN, android.permission.BLUETOOTH_CONNECT]", Arrays.toString(asked));
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());

        // The denial is delivered by hand with request code 1001.
        screen.onRequestPermissionsResult(1001, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog refused = (AlertDialog) dialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains("需要在设置中授予蓝牙和定位权限"));
        // Cleared so the next started activity read is the one from the dialog's button.
        shadowOf(screen).clearNextStartedActivities();
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pritanex.app", settings.getDataString());
    }

    @Test
    public void lightsTheChordAndPlaysItWhenThePianoPressesItsKeys() {
        grant();
        BluetoothDevice piano = piano();
        ConnectPianoActivity screen = launch(ConnectPianoActivity.class);
        idle(500);
        tap(screen, 0);
        idle(300);
        shadowOf(piano).simulateGattConnectionChange(0, BluetoothAdapter.STATE_CONNECTED);
        idle(1300);
        BleMidiHelper ble = screen.bluetoothHelper;
        // Gesture type 3 is stored before the song opens. Clearing received drops the writes from
        // connecting.
        prefs().prefs.edit().putInt("gesture_type", 3).apply();
        received.clear();

        Intent song = new Intent(RuntimeEnvironment.getApplication(), SingAlongActivity.class).putExtra("songJson", SONG);
        ActivityController<SingAlongActivity> sing = Robolectric.buildActivity(SingAlongActivity.class, song).setup();
        lights(ble, 500);
        assertEquals("one light SysEx for C (60 64 67), after the BLE-MIDI header", 1, received.size());
        // The first two bytes vary with the timestamp, so only the high bits are fixed. Then comes
        // a SysEx carrying the notes 3C 40 43 (60, 64, 67).
        assertTrue(received.get(0), received.get(0).matches("[89AB][0-9A-F] [89A-F][0-9A-F] F0 05 11 35 3C 40 43 F7"));

        // Note 61 is not in the chord, and note 60 with velocity 0 is a release, so nothing is
        // written.
        press(ble, 0x90, 61, 100, 60, 0);
        assertEquals("a wrong key and a key released are not the chord", 1, received.size());
        // 0xFE comes first. The timestamp bytes 0x80, 0x81 and 0x82 separate the messages, and the
        // third uses running status (67 100 with no 0x90). Once the chord is complete, the app
        // writes the eight entries asserted, from index 1 on.
        press(ble, 0xFE, 0x80, 0x90, 60, 100, 0x81, 0x90, 64, 100, 0x82, 67, 100);
        assertEquals("the chord after an active sensing, its messages each after a timestamp byte", "[B0 40 00, , , , B0 40 7F, 90 3C 6E, 90 40 5A, 90 43 5A]", received.subList(1, 9).toString());

        received.clear();
        // Destroying the song makes the app send all-off.
        sing.pause().stop().destroy();
        idle(300);
        // Sorted so that only the set of writes is checked, not their order.
        Collections.sort(received);
        assertEquals("all off: CC120/121/123 (blank), the notes off, the sustain off", "[, , , 80 3C 00, 80 40 00, 80 43 00, B0 40 00]", received.toString());
    }
}
