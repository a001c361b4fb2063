/*
 * Keeps one process-wide object that owns Bluetooth LE scanning, the GATT connection, and all MIDI
 * writes to a connected piano. Scan results and connection events arrive through scanCallback and
 * gattCallback, and status text is posted to the main thread. Writes take two routes. writeRaw
 * sends bare MIDI bytes for notes, chords and the sustain pedal. sendMidiPacket prefixes a
 * two-byte BLE MIDI timestamp header and is used for heartbeats and for light packets queued on a
 * dedicated HandlerThread. The connected flag, gatt and characteristic must all be set before any
 * write succeeds, and activeNotes records which notes still need a Note Off.
 */
package app.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.View;

import app.play.callback.SingAlongListener;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import androidx.core.app.ActivityCompat;
import app.audio.StatusPost;
import app.util.ToastUtils;
import androidx.core.content.PermissionChecker;
import scan.PianoScanListener;
import midi.ConnectionSink;
import app.ui.listeners.PermissionHost;

/**
 * BLE MIDI 管理器，单例模式，统一管理蓝牙扫描、连接、数据发包与弹奏指示。
 */
public final class BleMidiHelper {
    /**
     * Set lazily by getInstance; the Context passed on the first call is the one the object keeps.
     */
    public static BleMidiHelper instance;

    /**
     * Used as the service UUID filter in startScan, so the scan reports only devices advertising
     * this service.
     */
    public static final UUID MIDI_SERVICE_UUID = UUID.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700");
    public static final UUID MIDI_CHARACTERISTIC_UUID = UUID.fromString("7772E5DB-3868-4112-A1A9-F2669D106BF3");

    public static final byte[] NOOP_PACKET = new byte[]{
    };
    public static final byte[] PING_PACKET = new byte[]{
    };
    public static final byte[] RESET_PACKET = new byte[]{
    };
    public static final byte[] ALL_OFF_PACKET = new byte[]{
    };
    public static final byte[] ALL_ON_PACKET = new byte[]{
    };
    /**
     * The application context is kept rather than the caller's, so the singleton does not hold an
     * Activity after it is destroyed.
     */
    public final Context appContext;
    public final Handler mainHandler;
    public final Handler delayHandler; // 处理延迟任务
    /**
     * Both callbacks get this helper, so scan and GATT events can update its fields directly.
     */
    public final BleScanCallback scanCallback = new BleScanCallback(this);
    public final BleGattCallback gattCallback = new BleGattCallback(this);
    // 记录当前正在播放的所有音符
    public final HashSet<Integer> activeNotes = new HashSet<>();
    /**
     * Guards lightQueue, which sendLight fills and clearLightQueue empties, possibly from
     * different threads.
     */
    public final Object lock = new Object();

    /**
     * Holds at most one packet at a time in the shown code, because sendLight clears it before
     * adding and then polls it straight back out.
     */
    public final ArrayDeque<MidiPacket> lightQueue = new ArrayDeque<>();
    public SingAlongListener singAlongListener;
    public ConnectionSink connectionSink;
    public HandlerThread lightThread;
    public Handler lightHandler;
    public BluetoothAdapter adapter;
    public BluetoothLeScanner scanner;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    public PianoScanListener listener;
    public PermissionHost host;
    /**
     * Only writes that also find characteristic and gatt non-null go out; isConnected additionally
     * requires gatt.
     */
    public boolean connected = false;
    public boolean scanning = false;
    /**
     * Cleared at the start of each scan so the same device can be reported again in a new scan.
     */
    public final HashSet<String> foundDevices = new HashSet<>();
    /**
     * Static, so the missing-permission log in getDeviceName is printed once per lack of
     * permission and is re-armed after the permission is granted.
     */
    public static boolean warnedNoConnectPermission = false;
    public BluetoothDevice targetDevice;
    /**
     * Zero-based attempt index for the current connection, reset to 0 when retries run out or the
     * user disconnects.
     */
    public int retryCount = 0;
    /**
     * With 3, attempts 0, 1 and 2 are made; retryConnect schedules a new attempt only while
     * attempt is below 2.
     */
    private static final int MAX_RETRY = 3;
    public Handler timeoutHandler;
    /**
     * Only cleared by cancelPendingConnect when timeoutHandler is also set.
     */
    public ConnectTask pendingConnect;
    public Runnable pendingSend; // 存储待执行的延迟发送任务，用于取消
    public Handler sendHandler; // 用于处理和弦延迟的Handler

    /**
     * Both Handlers run on the main looper; initAdapter must run before any scan or connect, and
     * the light thread is started here so sendLight normally finds its handler ready.
     */
    public BleMidiHelper(Context context) {
        // 1. 保存应用级 Context（生命周期更长）
        this.appContext = context.getApplicationContext();
        // 2. 初始化立即 BLE 操作 Handler（主线程执行）
        this.mainHandler = new Handler(Looper.getMainLooper());
        // 3. 初始化延迟任务 Handler（主线程执行）
        this.delayHandler = new Handler(Looper.getMainLooper());
        // 4. 初始化蓝牙适配器
        initAdapter();
        // 5. 启动灯控发送线程（HandlerThread）
        startLightThread();
    }

    /**
     * 将 GATT 状态码转换为提示文字
     */
    public static String getStatusMessage(BleMidiHelper helper, int status) {
        // Only codes 19, 22 and 133 map to a readable explanation; every other code, known or not,
        // yields fixed text or text built around the number itself. The helper argument is not
        // read.
        switch (status) {
            case 0:
                return "";
            case 8:
                return "";
            case 19:
                return "设备主动断开连接";
            case 22:
                return "本地主动断开连接";
            case 62:
                return "";
            case 128:
                return "";
            case 133:
                return "连接失败，请确保设备在范围内且未连接到其他设备";
            case 137:
                return "";
            default:
                return "" + status + ")";
        }
    }

    /**
     * 将字节数组的前若干字节转换为十六进制预览
     */
    public static String toHexPreview(byte[] data, int maxBytes) {
        if (data == null) {
            return "";
        }
        // Clamps the preview length. For example, 40 bytes with maxBytes 32 gives count 32 and
        // appends "...(40)"; a negative maxBytes gives count 0, so only the length suffix remains.
        int count = Math.min(data.length, Math.max(0, maxBytes));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The & 0xFF turns a signed byte into 0–255, so a byte of -1 is formatted as 255
            // rather than -1.
            builder.append(String.format("", data[i] & 0xFF));
        }
        // 超出预览长度时附加总长度
        if (data.length > count) {
            builder.append("...(");
            builder.append(data.length);
            builder.append(")");
        }
        // trim removes any leading or trailing whitespace left by the per-byte format.
        return builder.toString().trim();
    }

    /**
     * 将整个字节数组转换为十六进制字符串
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Same unsigned conversion as in toHexPreview, applied to every byte without a length
            // limit.
            builder.append(String.format("", b & 0xFF));
        }
        return builder.toString().trim();
    }

    /**
     * 获取单例（外部唯一入口）
     */
    public static BleMidiHelper getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from creating two
        // instances.
        if (instance == null) {
            synchronized (BleMidiHelper.class) {
                if (instance == null) {
                    instance = new BleMidiHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 停止当前播放的所有音符
     */
    public void releaseAllNotes() {
        // 1. 判断是否已连接设备
        if (!connected || characteristic == null) {
            // Without a connection every writeRaw below would fail, so activeNotes is left
            // untouched and can still be released after a reconnect.
            return;
        }
        
        // 2. 取消挂起的发送任务（停播前先取消未执行的弹奏/同步任务）
        cancelPendingSend();
        
        // 3. 清理sendHandler队列（移除所有延迟任务）
        if (sendHandler != null) {
            // Removes any queued strum steps that playChordStep posted on sendHandler, so no Note
            // On arrives after the Note Offs below.
            sendHandler.removeCallbacksAndMessages(null);
        }
        
        // 4. 立即释放延音踏板（发送CC:64=0的MIDI消息）
        sendSustain(0);
        
        // 5. 停止所有活跃音符（遍历发送Note Off消息）
        if (!activeNotes.isEmpty()) {
            // Iterates a copy so that changes to activeNotes during the loop cannot throw a
            // ConcurrentModificationException. Each note gets Note Off on channel 1 (0x80) with
            // velocity 0.
            for (Integer note : new HashSet<>(activeNotes)) {
                if (note != null) {
                    writeRaw(new byte[]{(byte) 0x80, (byte) (int) note, 0});
                }
            }
        }
        
        // 6. 发送 CC120/121/123 控制指令
        writeRaw(new byte[]{});
        writeRaw(new byte[]{});
        writeRaw(new byte[]{});
        
        // 7. 清空活跃音符集合
        activeNotes.clear();
        
        Log.d("BleMidiHelper", "已停止所有正在播放的音符（NoteOff + CC120/121/123 + PedalOff）");
    }

    /**
     * Does nothing unless a scan is running. When BLUETOOTH_SCAN is missing on Android 12+ it
     * returns early and leaves scanning true.
     */
    public void stopScan() {
        if (scanner != null && scanning) {
            // Android 12+ 需要 BLUETOOTH_SCAN 权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_SCAN)
                            != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            scanner.stopScan(scanCallback);

            scanning = false;
            Log.d("BleMidiHelper", "");
            
            // 通知监听器扫描已结束
            if (listener != null) {
                // onScanFailed also serves as the scan-ended signal, so the listener reacts the
                // same way to a normal stop as to a failure.
                listener.onScanFailed();
            }
        }
    }

    public void postStatus(String msg, boolean connect) {
        // Status updates always reach StatusPost on the main thread, whatever thread the caller is
        // on.
        mainHandler.post(new StatusPost(this, connect, msg));
    }

    public void cancelPendingConnect() {
        if (timeoutHandler != null && pendingConnect != null) {
            // Only removes the task if it was posted on timeoutHandler; tasks posted on
            // mainHandler by connect are not affected.
            timeoutHandler.removeCallbacks(pendingConnect);
            pendingConnect = null;
        }
    }

    /**
     * 取消挂起的发送任务（用于取消和弦/多音符的延迟发送）
     */
    public void cancelPendingSend() {
        // Clears pendingSend so that a later call does not try to remove a task that already ran
        // or was already removed.
        if (pendingSend != null && delayHandler != null) {
            delayHandler.removeCallbacks(pendingSend);
            pendingSend = null;
        }
    }

    public boolean checkConnectPermission() {
        // On Android 12+ a missing BLUETOOTH_CONNECT permission returns false right away, even
        // though a permission dialog may be shown. Callers must try again after the grant. Below
        // Android 12 this always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
            if (host != null) {
                // Request code 1001 is shared by all three permission requests in this class, so
                // the host cannot tell them apart by code.
                ActivityCompat.requestPermissions(host.activity,
                        new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1001);
            } else {
                Log.w("BleMidiHelper", "");
            }
            return false;
        }
        return true;
    }

    public boolean checkScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+ only BLUETOOTH_SCAN is checked; location permissions are not needed
            // on this branch.
            if (PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                if (host != null) {
                    ActivityCompat.requestPermissions(host.activity,
                            new String[]{Manifest.permission.BLUETOOTH_SCAN}, 1001);
                } else {
                    Log.w("BleMidiHelper", "");
                }
                return false;
            }
        } else {
            // Below Android 12 either the fine or the coarse location permission is enough; the
            // request is made only when both are missing, and then asks for both.
            if (PermissionChecker.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (host != null) {
                    ActivityCompat.requestPermissions(host.activity, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 1001);
                } else {
                    Log.w("BleMidiHelper", "");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Only light traffic is dropped here; the connection and the light thread stay as they are.
     */
    public void clearLightQueue(String reason) {
        Log.w("BleMidiHelper", "clearLightQueueOnly from=" + reason
                + " isConnected=" + connected
                + " gatt=" + (gatt != null)
                + " handler=" + (lightHandler != null)
                + " thread=" + (lightThread != null));

        // 1. 移除灯控线程中所有待执行的任务
        if (lightHandler != null) {
            // Pending tasks are removed before the queue is cleared, so a task already queued
            // cannot pick up a packet meant to be dropped.
            lightHandler.removeCallbacksAndMessages(null);
        }

        // 2. 清空锁内的队列
        synchronized (lock) {
            lightQueue.clear();
        }
    }

    /**
     * 连接到指定 BLE 设备，支持 3 次重试。
     */
    public void connect(BluetoothDevice device, int attempt) {
        // A scan running during the connection attempt is stopped first.
        if (scanning) stopScan();
        cancelPendingConnect();

        // targetDevice and retryCount record the attempt so retryConnect and the posted task can
        // continue from it.
        this.targetDevice = device;
        this.retryCount = attempt;

        // The shown attempt is one-based, so attempt 0 is displayed as 1 of 3.
        postStatus("" + (attempt + 1) + "/3)", false);

        if (adapter == null) {
            ToastUtils.show("");
            postStatus("", false);
            return;
        }

        // 设备未配对时仅记录日志
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.d("BleMidiHelper", "设备未配对，尝试配对");
            // 注意：不在这里调用 createBond()
        }

        // Any earlier GATT client is disconnected and closed before the new attempt, so two
        // connections are never open at once; a failure while closing is only logged.
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (Exception e) {
                Log.w("BleMidiHelper", "关闭之前的 GATT 连接失败", e);
            }
            gatt = null;
        }

        ConnectTask connectTask = new ConnectTask(this, device, attempt, 1);
        // The first attempt waits 300 ms and retries wait 1000 ms, which gives the stack time to
        // finish closing the previous connection.
        long delay = attempt > 0 ? 1000 : 300;
        mainHandler.postDelayed(connectTask, delay);
    }

    /**
     * 断开当前设备并清理资源。
     */
    public void disconnect() {
        // 断开前发送一次心跳包
        sendHeartbeat();
        cancelPendingConnect();
        cancelPendingSend(); // 同时取消挂起的发送任务
        // Clearing the target and count stops a later retry from reconnecting to the same device.
        targetDevice = null;
        retryCount = 0;

        if (gatt != null) {
            // If BLUETOOTH_CONNECT is missing on Android 12+, this returns with gatt and connected
            // unchanged, though targetDevice and retryCount were already reset above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            try {
                gatt.disconnect();
                gatt.close();
            } catch (Exception e) {
                Log.e("BleMidiHelper", "断开连接异常", e);
            }

            // The state is reset after close even if close threw, so later writes see no
            // connection.
            connected = false;
            device = null;
            characteristic = null;
            gatt = null;
            postStatus("", false);
            Log.d("BleMidiHelper", "");
        }
    }

    /**
     * 安全获取设备名称，处理权限和空值情况
     *
     * @param device 蓝牙设备
     * @return 设备名称，如果无法获取则返回设备地址
     */
    public String getDeviceName(BluetoothDevice device) {
        // The fallback order is: the empty result for a null device, then the name, then the MAC
        // address whenever the name is null, the permission is missing, or getName throws.
        if (device == null) return "";
        
        // Android 12+ 需要 BLUETOOTH_CONNECT 权限才能获取设备名称
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                // 权限不足时，记录一次日志（避免日志过多）
                if (!warnedNoConnectPermission) {
                    Log.d("BleMidiHelper", "缺少 BLUETOOTH_CONNECT 权限，将使用设备地址作为名称（这是预期的行为）");
                    warnedNoConnectPermission = true;
                }
                // Without the permission getName would throw SecurityException, so the address is
                // returned without trying it.
                return device.getAddress();
            } else {
                // 权限已授予，重置警告标志
                warnedNoConnectPermission = false;
            }
        }
        
        try {
            String name = device.getName();
            return name != null ? name : device.getAddress();
        } catch (SecurityException e) {
            // 捕获权限异常，使用设备地址作为备用方案
            Log.d("BleMidiHelper", "获取设备名称时权限不足，使用设备地址: " + e.getMessage());
            return device.getAddress();
        } catch (Exception e) {
            Log.w("BleMidiHelper", "获取设备名称时发生错误: " + e.getMessage());
            return device.getAddress();
        }
    }

    /**
     * Cancels any pending timeout task first, so the retry is not followed by a stale timeout. For
     * example, attempt 0 sets retryCount to 1, logs attempt 2 of 3 and posts a ReconnectTask after
     * 1000 ms; attempt 2 gives up instead.
     */
    public void retryConnect(BluetoothDevice device, int attempt, String reason) {
        cancelPendingConnect();
        if (attempt < MAX_RETRY - 1) {
            retryCount = attempt + 1;
            Log.d("BleMidiHelper", "" + (retryCount + 1) + "/" + MAX_RETRY + "): " + reason);
            ReconnectTask reconnectTask = new ReconnectTask(this, device, 0);
            mainHandler.postDelayed(reconnectTask, 1000);
        } else {
            Log.e("BleMidiHelper", "连接失败，已达最大重试次数: " + reason);
            postStatus("" + reason, false);
            // Once retries run out, clearing the target and count means the next connect starts
            // fresh from attempt 0.
            targetDevice = null;
            retryCount = 0;
        }
    }

    /**
     * 从系统服务中获取并校验蓝牙适配器。
     */
    public void initAdapter() {
        // The adapter is left null when Bluetooth is missing or disabled. The scanner is only
        // fetched when the adapter is enabled, so a null adapter also means no scanner was set
        // here.
        BluetoothManager manager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            adapter = manager.getAdapter();
            if (adapter == null) {
                Log.e("BleMidiHelper", "设备不支持蓝牙");
            } else if (!adapter.isEnabled()) {
                // 蓝牙未开启时仅提示，不进行强制开启
                Log.w("BleMidiHelper", "");
                // A disabled adapter is discarded, so requestScan and connect treat disabled
                // Bluetooth the same as no adapter.
                adapter = null;
            } else {
                // 尝试初始化扫描器
                scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    Log.d("BleMidiHelper", "BLE 扫描器初始化成功");
                } else {
                    Log.w("BleMidiHelper", "无法获取 BLE 扫描器，蓝牙适配器可能未完全初始化");
                }
            }
        } else {
            Log.e("BleMidiHelper", "");
        }
    }

    public void startLightThread() {
        // Makes the call idempotent, so repeated calls from sendLight do not leak extra threads.
        if (lightThread != null) return;
        lightThread = new HandlerThread("BleMidiLightQueue");
        lightThread.start();
        // Bound to the new thread's looper, so every light write runs off the main thread and in
        // post order.
        lightHandler = new Handler(lightThread.getLooper());
    }

    /**
     * 判断设备是否已连接。
     */
    public boolean isConnected() {
        // Stricter than the connected field alone, because the flag and gatt are cleared at
        // different points.
        return connected && gatt != null;
    }

    /**
     * 请求扫描权限（必要时弹窗），并在条件满足时启动扫描。
     */
    public void requestScan() {
        // Each check either returns early after a toast and onScanFailed, or falls through, so
        // startScan only runs with permission, an enabled adapter and a scanner.
        if (!checkScanPermission()) {
            ToastUtils.show("没有访问蓝牙扫描权限");
            if (listener != null) {
                listener.onScanFailed();
            }
            return;
        }

        if (adapter == null) {
            ToastUtils.show("");
            initAdapter();
        }

        // A second lookup straight from BluetoothManager, because initAdapter throws away a
        // disabled adapter; the isEnabled check below then gives the specific message.
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                adapter = manager.getAdapter();
            }
        }

        if (adapter == null) {
            ToastUtils.show("设备不支持蓝牙或蓝牙服务不可用");
            if (listener != null) {
                listener.onScanFailed();
            }
            return;
        }

        if (!adapter.isEnabled()) {
            ToastUtils.show("蓝牙未启用，请先启用蓝牙");
            if (listener != null) {
                listener.onScanFailed();
            }
            return;
        }

        if (scanner == null) {
            try {
                scanner = adapter.getBluetoothLeScanner();
                if (scanner == null) {
                    Log.w("BleMidiHelper", "");
                    // When the adapter cannot provide a scanner yet, a GattRefreshTask is posted
                    // after 300 ms and the listener is not told about a failure.
                    mainHandler.postDelayed(new GattRefreshTask(this, 0), 300);
                    return;
                }
            } catch (Exception e) {
                ToastUtils.show("");
                if (listener != null) {
                    listener.onScanFailed();
                }
                return;
            }
        }

        startScan();
    }

    /**
     * 启动 BLE 扫描。
     */
    public void startScan() {
        if (scanner == null) {
            Log.e("BleMidiHelper", "");
            ToastUtils.show("");
            scanning = false;
            if (listener != null) {
                listener.onScanFailed();
            }
            return;
        }

        // A second call during an active scan is ignored, so scanCallback is never registered
        // twice.
        if (scanning) {
            Log.d("BleMidiHelper", "");
            return;
        }

        foundDevices.clear();
        scanning = true;
        // The listener's activity is cast to the device-list screen, and its list is cleared
        // before results arrive.
        if (listener != null) {
            // 清空设备列表并切换到扫描中的界面
            ConnectPianoActivity activity = (ConnectPianoActivity) listener.activity;
            activity.devices.clear();
            activity.selectedDevices.clear();
            activity.deviceAdapter.notifyDataSetChanged();
            activity.emptyLayout.setVisibility(View.GONE);
            activity.devicesList.setVisibility(View.VISIBLE);
        }

        try {
            ArrayList<ScanFilter> filters = new ArrayList<>();
            // 使用 ScanFilter 只扫描 BLE MIDI 服务
            filters.add(new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(MIDI_SERVICE_UUID))
                    .build());

            // Low-latency mode reports every matching advertisement, which finds devices fast at
            // the cost of more power while scanning.
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            scanner.startScan(filters, settings, scanCallback);
            Log.d("BleMidiHelper", "");
        } catch (SecurityException e) {
            Log.e("BleMidiHelper", "", e);
            // scanning was set true before the attempt, so it is reset here; otherwise later calls
            // would be refused as already scanning.
            scanning = false;
            if (listener != null) listener.onScanFailed();
        } catch (Exception e) {
            Log.e("BleMidiHelper", "开始扫描异常", e);
            scanning = false;
            if (listener != null) listener.onScanFailed();
        }
    }

    /**
     * Each event is read as {status, note, velocity, optional duration}. allowStrum picks the
     * path: sequenced steps via playChordStep, or one combined write.
     */
    public void playChord(int[][] midiEvents, boolean allowStrum, long totalDuration) {
        if (!connected || characteristic == null) {
            Log.e("BleMidiHelper", "");
            return;
        }
        if (midiEvents == null || midiEvents.length == 0) return;

        // 播放前先释放所有音符
        releaseAllNotes();

        // The caller's arrays are copied, so rewriting durations never changes them. For example,
        // totalDuration 800 sets the duration of every event whose duration is above 0 to 400;
        // events without one keep it.
        if (midiEvents.length != 0 && totalDuration > 0) {
            // 整个和弦共享同一个生命周期：带时长的事件设置为总时长的一半（在副本上修改）
            long lifeSpan = totalDuration / 2;

            int[][] copied = new int[midiEvents.length][];
            for (int i = 0; i < midiEvents.length; i++) {
                int[] evt = midiEvents[i];
                if (evt == null) {
                    copied[i] = null;
                } else {
                    copied[i] = Arrays.copyOf(evt, evt.length);
                    if (evt.length > 3 && evt[3] > 0) {
                        copied[i][3] = (int) lifeSpan;
                    }
                }
            }
            midiEvents = copied;
        }

        if (allowStrum) {
            if (sendHandler == null) {
                sendHandler = new Handler(Looper.getMainLooper());
            }
            // 滚奏：按顺序逐个发送音符
            if (connected && midiEvents.length != 0) {
                // The pedal is held down before the notes, so the strummed notes keep sounding
                // together.
                sendSustain(127);
                if (sendHandler == null) {
                    sendHandler = new Handler(Looper.getMainLooper());
                }
                playChordStep(midiEvents, 0, sendHandler);
            }
            return;
        }

        // ============================================
        // 普通演奏（allowStrum=false）
        // ============================================
        // 恢复延音（让下一拍能衔接）
        sendSustain(127);

        // 将多个音符的MIDI事件打包为一个数据包发送
        ArrayList<Byte> bytes = new ArrayList<>();
        // Triples are concatenated without a BLE MIDI header. For example, {0x90,60,100} and
        // {0x90,64,100} become the six bytes 90 3C 64 90 40 64. Events shorter than 3 entries are
        // skipped.
        for (int[] evt : midiEvents) {
            if (evt == null || evt.length < 3) continue;
            int type = evt[0];
            int note = evt[1];
            int vel = evt[2];

            bytes.add((byte) type);
            bytes.add((byte) note);
            bytes.add((byte) vel);
        }
        if (!bytes.isEmpty()) {
            byte[] packet = new byte[bytes.size()];
            for (int i = 0; i < bytes.size(); i++) {
                packet[i] = bytes.get(i);
            }
            // 直接发送原始 MIDI 数据，不添加 BLE MIDI 时间戳
            boolean success = writeRaw(packet);
            if (success) {
                // 发送成功后，记录活跃音符
                for (int[] evt : midiEvents) {
                    if (evt == null || evt.length < 3) continue;
                    int type = evt[0];
                    int note = evt[1];
                    int vel = evt[2];
                    // Only real Note Ons are recorded, meaning a high nibble of 0x9 and a nonzero
                    // velocity; Note Off and velocity 0 events are not tracked.
                    if ((type & 0xF0) == 0x90 && vel > 0) {
                        activeNotes.add(note);
                    }
                }
                Log.d("BleMidiHelper", "织体和弦批量同步成功（raw MIDI bytes）");
            } else {
                Log.e("BleMidiHelper", "织体和弦批量同步失败（sendRawMidiData 返回 false）");
            }
        }

        // 1200ms 后执行补发任务
        cancelPendingSend();
        pendingSend = new ReplayTask(this, midiEvents, 1);
        delayHandler.postDelayed(pendingSend, 1200);
    }

    // 链式 Runnable：按顺序播放多音和弦
    public void playChordStep(int[][] midiEvents, int index, Handler h) {
        // Past the last event, the same 1200 ms ReplayTask as the combined path is scheduled, with
        // 0 instead of 1 as its last argument.
        if (index >= midiEvents.length) {
            // 序列结束，调度 1200ms 后的补发任务
            cancelPendingSend();
            pendingSend = new ReplayTask(this, midiEvents, 0);
            delayHandler.postDelayed(pendingSend, 1200);
            return;
        }
        int[] evt = midiEvents[index];
        if (evt == null || evt.length < 3) {
            // 当前事件无效，跳到下一个
            playChordStep(midiEvents, index + 1, h);
            return;
        }
        int type = evt[0];
        int note = evt[1];
        int vel = evt[2];
        int dur = evt.length > 3 ? evt[3] : 0;

        // 第一个音力度加强（上限 127），其余音力度减弱（下限 40）
        int modifiedVel;
        // Worked example with velocity 100: the first note plays at 110 and later notes at 90.
        // Velocity 125 on the first note is capped at 127, and velocity 45 on a later note is
        // raised to 40's floor, giving 40.
        if (index == 0) {
            modifiedVel = Math.min(vel + 10, 127);
        } else {
            modifiedVel = Math.max(vel - 10, 40);
        }

        // 有 duration 时使用 duration，否则使用 2–7ms 的随机间隔
        int baseDelayMs = dur <= 0 ? (int) (Math.random() * 6.0) + 2 : dur;

        if (baseDelayMs > 0) {
            // The note is not sent here; NoteOnTask receives the adjusted velocity, the event
            // array, the index and this handler.
            h.postDelayed(new NoteOnTask(this, type, note, modifiedVel, midiEvents, index, h), baseDelayMs);
        } else {
            // 直接发送，然后立刻处理下一个
            writeRaw(new byte[]{(byte) type, (byte) note, (byte) modifiedVel});
            activeNotes.add(note);
            playChordStep(midiEvents, index + 1, h);
        }
    }

    /**
     * 发送 MIDI 数据包到 BLE 灯控。
     */
    public boolean sendMidiPacket(byte[] midi) {
        // Empty input returns false before any header is built.
        if (midi == null || midi.length == 0) {
            return false;
        }

        // BLE MIDI 时间戳取当前毫秒数的低13位（0-8191）
        long timestamp = System.currentTimeMillis();
        // Only the low 13 bits of the wall-clock millis are kept, so the value wraps every 8192
        // ms.
        int ts13Bit = (int) (timestamp & 0x1FFF);

        // 第一个字节的 bit 5-0 为时间戳的 bit 12-7
        int timestampHigh7 = (ts13Bit >> 7) & 0x3F;
        // 第二个字节的 bit 6-0 为时间戳的 bit 6-0
        int timestampLow7 = ts13Bit & 0x7F;

        // 构建新的数据包：两个时间戳字节（最高位均为1） + MIDI数据
        byte[] newMidi = new byte[midi.length + 2];
        newMidi[0] = (byte) (0x80 | timestampHigh7);
        newMidi[1] = (byte) (0x80 | timestampLow7);
        System.arraycopy(midi, 0, newMidi, 2, midi.length);

        if (!connected || characteristic == null || gatt == null) {
            Log.e("BleMidiHelper", "【发送数据】未连接或特征值为空 - isConnected: " + connected + ", characteristic: " + (characteristic != null) + ", gatt: " + (gatt != null)
                    + ", len=" + newMidi.length + ", hex(preview)=" + toHexPreview(newMidi, 32));
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        try {
            // The value is set before the write type is chosen; if neither write property exists,
            // the method returns false with the value already set but unsent.
            characteristic.setValue(newMidi);

            final int props = characteristic.getProperties();
            final boolean canWriteNoResp = (props & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
            final boolean canWrite = (props & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
            // Write without response is preferred when the characteristic supports it; otherwise a
            // plain write is used.
            if (canWriteNoResp) {
                // 优先使用无响应写入
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            } else if (canWrite) {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            } else {
                // 既不支持写也不支持无响应写：这种特征不适合发送 MIDI
                return false;
            }

            // A false result means the write was not queued by the stack; the method does not wait
            // for the write to finish.
            boolean success = gatt.writeCharacteristic(characteristic);
            
            if (!success) {
                Log.e("BleMidiHelper", "【BLE_WRITE_FALSE】writeCharacteristic returned false"
                        + " writeType=" + characteristic.getWriteType()
                        + " props=0x" + Integer.toHexString(props)
                        + " isConnected=" + connected
                        + " gatt=" + (gatt != null)
                        + " char=" + (characteristic != null)
                        + " len=" + newMidi.length
                        + " hex12=" + toHexPreview(newMidi, 12));
                Log.e("BleMidiHelper", ""
                        + newMidi.length + ", hex(preview)=" + toHexPreview(newMidi, 32));
            }
            
            return success;
        } catch (Exception e) {
            Log.e("BleMidiHelper", "" + newMidi.length + ", hex(preview)=" + toHexPreview(newMidi, 32), e);
            return false;
        }
    }

    public void sendLight(byte[] midi) {
        // A single packet replaces everything still waiting, so only the latest light state is
        // sent.
        if (midi.length == 0) return;

        if (lightThread == null || lightHandler == null) {
            startLightThread();
        }
        // 发送前复制一份字节，避免队列中引用被外部修改导致数据错位
        byte[] copy = Arrays.copyOf(midi, midi.length);

        synchronized (lock) {
            // 1. 清空之前遗留的数据包和任务
            lightQueue.clear();
            if (lightHandler != null) {
                lightHandler.removeCallbacksAndMessages(null);
            }

            // 2. 放入当前这一个包
            lightQueue.addLast(new MidiPacket(copy));

            // 3. 取出队列头部数据
            MidiPacket current = lightQueue.pollFirst();
            if (current != null) {
                // 4. 交给灯控线程立即发送
                lightHandler.post(new WriteTask(this, current, 3));
            }
        }
    }

    /**
     * 发送心跳包。
     */
    public void sendHeartbeat() {
        // Skipped when not connected; otherwise the ping goes through sendMidiPacket, so it
        // carries the timestamp header, and the result is only logged.
        if (!connected) return;
        byte[] packet = PING_PACKET;
        boolean ok = sendMidiPacket(packet);
        Log.d("BleMidiHelper", "" + ok + " hex=" + toHex(packet));
    }

    /**
     * 直接写入原始 MIDI 数据到 BLE 特征值（不添加 BLE MIDI 时间戳）
     *
     * @param data 原始 MIDI 字节数据
     * @return true 表示发送成功，false 表示失败
     */
    public boolean writeRaw(byte[] data) {
        // Needs the same connection and permission as sendMidiPacket, but sends data as given with
        // no timestamp header.
        if (!connected || characteristic == null || gatt == null) {
            Log.e("BleMidiHelper", "未连接，无法发送数据");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Log.e("BleMidiHelper", "缺少 BLUETOOTH_CONNECT 权限");
            return false;
        }

        try {
            // The characteristic's current write type is reused, which is whatever sendMidiPacket
            // last set, or the characteristic's own default if it never ran.
            characteristic.setValue(data);
            // Any exception from the write is turned into false, so callers such as
            // releaseAllNotes never see it.
            return gatt.writeCharacteristic(characteristic);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送延音踏板控制信号
     *
     * @param velocity CC 64 的值：127=按下（延音），0=释放
     */
    public void sendSustain(int velocity) {
        // Control Change on channel 1 (0xB0) for controller 64; the result of the write is
        // ignored.
        writeRaw(new byte[]{(byte) 0xB0, (byte) 0x40, (byte) velocity});
    }

    public void retryLightSend(byte[] payload, String hexSnapshot, int retryCount) {
        // A null or empty payload ends the retry chain without any write.
        if (payload == null || payload.length == 0) return;
        boolean success = sendMidiPacket(payload);
        // A retry is scheduled only after a failed send and while retryCount is 0 or 1; a success,
        // or a failure at 2, ends the chain.
        if (!success && retryCount < 2) {
            Log.w("BleMidiHelper", "Light send failed(step=" + hexSnapshot + "), retry=" + retryCount + " hex=" + toHexPreview(payload, 12));
            // 30ms 后重试
            WriteRetryTask task = new WriteRetryTask(this, payload, hexSnapshot, retryCount, 0);
            // The retry is posted on the light thread, so it keeps its order with other light
            // writes; clearLightQueue or a new sendLight removes it.
            lightHandler.postDelayed(task, 30);
        }
    }
}
