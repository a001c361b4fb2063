/*
 * Tracks the current audio output route and pushes route changes to the player. Device changes
 * arrive through onAudioDeviceChanged, which wraps the device, derives a route from the context,
 * format info and device, and hands that route to applyRoute. The broadcast and settings watchers
 * built in the second constructor feed the same path. applyRoute drops repeats by comparing with
 * lastRoute, then updates the player's route on the player's playback thread. Fields are typed
 * Object and cast at each use, so stored values must match the casts in applyRoute and
 * onAudioDeviceChanged.
 */
package app.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver.Listener;
import app.core.dispatch.DispatchingHolder;
import format.FormatInfo;
import host.RoutingHost;
import player.RendererBase;
import selection.TrackSelector;
import androidx.media3.common.util.Assertions;
import support.PlatformUtil;
import task.ControllerTask;

import com.pritanex.app.ui.activity.play.LoadingPageActivity;

import java.util.Objects;

// AudioRouting 封装类
public final class AudioRoutingController {
    public final Object context;
    /**
     * While false, applyRoute returns at once and records nothing.
     */
    public boolean enabled = false;
    public Handler handler;

    public Object  owner;
    public Object formatInfo;

    public final Object bcastReceiver;
    public Object routingCallback;
    public Object surroundObserver;
    /**
     * Last route accepted by applyRoute; each new route is compared with it so repeats are
     * skipped.
     */
    public Object lastRoute;
    /**
     * Wrapper of the currently routed device, or null for the default device; onAudioDeviceChanged
     * compares by the wrapped device.
     */
    public Object deviceHolder;

    public AudioRoutingController(RoutingHost context, Listener routingCallback, Handler bcastReceiver) {
        this.lastRoute = new Object();
        deviceHolder = new ControllerTask(1, this);
        formatInfo = new androidx.fragment.app.u_2(20, this);

        app.util.AppGlobals.audioCapabilitiesCheck();

        this.context = context;
        this.routingCallback = routingCallback;
        this.bcastReceiver = bcastReceiver;
    }

    /**
     * 路由变化时记录新路由，并同步给播放端。
     */
    public void applyRoute(AudioRoute route) {
        // A repeated route is dropped before any state changes.
        if (!enabled || route.equals((AudioRoute) lastRoute)) {
            return;
        }
        // Recorded before the thread check below, so the route is kept even if that check throws.
        lastRoute = route;
        PlaybackSink player = (PlaybackSink) ((PlayerHolder) owner).player;
        // Must run on the player's playback looper; from any other thread checkState throws
        // IllegalStateException.
        Assertions.checkState(player.playbackLooper == Looper.myLooper());
        if (!route.equals(player.route)) {
            player.route = route;
            DispatchingHolder holder = player.dispatcher;
            if (holder != null) {
                RendererBase delegator = (RendererHolder) holder.delegate;
                TrackSelector selector;
                // The selector is read under the delegator's lock, then its listener is required
                // non-null under the selector's own lock; a missing listener throws
                // NullPointerException.
                synchronized (delegator.lock) {
                    selector = delegator.selector;
                }
                if (selector != null) {
                    synchronized (selector.lock) {
                        Objects.requireNonNull(selector.listener);
                    }
                }
            }
        }
    }

    /**
     * 路由设备变化时更新保存的设备，并据此重新计算路由。
     */
    public void onAudioDeviceChanged(AudioDeviceInfo deviceInfo) {
        AudioDeviceHolder current = (AudioDeviceHolder) this.deviceHolder;
        AudioDeviceHolder deviceHolder = null;  // 默认（没有）设备
        // Two nulls count as equal, so losing the device twice in a row changes nothing.
        if (PlatformUtil.areEqual(deviceInfo, current == null ? null : current.device)) {
            return;
        }
        if (deviceInfo != null) {
            // A null device leaves the holder null, which stands for the default route.
            deviceHolder = new AudioDeviceHolder(deviceInfo); // 封装成 DeviceHolder
        }

        this.deviceHolder = deviceHolder;//   // 保存选中的设备对象到成员
        Context context1 = (Context) context;
        applyRoute(
                AudioRoute.fromDevice(context1, (FormatInfo) this.formatInfo, deviceHolder));
    }

    public AudioRoutingController(LoadingPageActivity activity, PlayerHolder owner, FormatInfo formatInfo, AudioDeviceHolder deviceHolder) {
        this.context = activity.getApplicationContext();
        this.owner = owner;
        this.formatInfo = formatInfo;
        this.deviceHolder = deviceHolder;
        int sdkInt = PlatformUtil.sdkInt;
        Looper looper = Looper.myLooper();
        // If this thread has no looper, callbacks fall back to the main looper.
        Looper handlerLooper = looper == null ? Looper.getMainLooper() : looper;
        Handler handler = this.handler = new Handler(handlerLooper, null);
        // Device callbacks need API 23 and the broadcast receiver needs API 21; on older releases
        // these stay null.
        this.routingCallback = sdkInt >= 23
                ? new DeviceCallback(this)
                : null;
        this.bcastReceiver =
                sdkInt >= 21 ? new MultiBroadcastReceiver(0, this) : null;
        AudioRoute defaultRoute = AudioRoute.DEFAULT;
        // 系统设置的环绕声开关，仅部分厂商提供
        Uri surroundSoundSettingUri;
        // The surround setting URI is looked up only on API 17 and up and only for two
        // manufacturer strings; otherwise no observer is created.
        if (sdkInt >= 17) {
            String manufacturer = PlatformUtil.manufacturer;
            if ("Amazon".equals(manufacturer) || "Xiaomi".equals(manufacturer)) {
                surroundSoundSettingUri = Settings.Global.getUriFor("external_surround_sound_enabled");
            } else {
                surroundSoundSettingUri = null;
            }
        } else {
            surroundSoundSettingUri = null;
        }
        this.surroundObserver =
                    surroundSoundSettingUri != null
                    // 为 surroundSoundSettingUri 注册一个 ContentObserver
                    ? new SurroundSettingObserver(this, handler, ((Context) this.context).getContentResolver(), surroundSoundSettingUri)
                    : null;
    }

}
