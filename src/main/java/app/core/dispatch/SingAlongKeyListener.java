/*
 * Packs many unrelated callback roles into one class. Each constructor stores a kind number and a
 * value object, and most interface methods cast value to the type they need, so an instance only
 * works for the callbacks that match how it was built. Only onFailure and onSuccess branch on
 * kind, choosing between a future completer (kind 11) and an audio source. For a network file
 * cache, writeCacheFile takes its file name from buildCacheFileName and its directory from
 * getNetworkCacheDir, then copies a stream into that file. Other methods parse caption
 * descriptors, rate image formats, and turn virtual piano keys into sounds and MIDI note numbers.
 */
package app.core.dispatch;

import holder.EntryOptions;
import display.ListSelectionHolder;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import toolbar.Toolbar;
import emoji.EmojiProcessCallback;
import emoji.TypefaceEmojiRasterizer;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g0_2;
import fragment.SpecialEffectsOperation;
import androidx.fragment.app.s0_2;
import androidx.fragment.app.u_2;
import androidx.fragment.app.z_2;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.RendererCapabilities;

import androidx.camera.video.internal.audio.AudioSource;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import cameracompat.CameraDeviceCompatImpl;

import androidx.core.os.CancellationSignal;


import com.pritanex.app.ui.activity.play.SingAlongActivity;


import display.DisplayListener;

import entry.KeyedEntry;

import feedback.FeedbackSubmitListener;


import androidx.camera.core.impl.utils.futures.FutureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import key.EntryKey;

import listener.ResultListener;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.HoverSelectRunnable;
import menu.MenuCallback;
import menu.MenuModel;
import menu.MenuPresenterCallback;
import menu.SubMenuModel;


import request.RequestOptionsBuilder;

import state.StateHolder;

import supplier.EntrySupplier;

import text.TextViewHelper;

import toolbar.ActionMenuController;
import toolbar.MenuHoverListener;


import zoom.ZoomHandler;
import app.ui.lyric.OnKeyPressListener;

public final class SingAlongKeyListener implements
        EmojiProcessCallback, ActivityResultCallback,
        EntrySupplier, CancellationSignal.OnCancelListener, OnKeyPressListener,
        DisplayListener, FutureCallback, MenuHoverListener,
        FeedbackSubmitListener,
        MenuPresenterCallback, MenuCallback,
        ResultListener, ZoomHandler {

    /**
     * Only onFailure and onSuccess read this; the single-argument constructors fix it at 8, 19,
     * 23, 24, 28 or 29, while the other two take it from the caller.
     */
    public final int kind;

    /**
     * Its runtime type depends on the constructor or caller. The callbacks cast it without
     * checking, so calling a callback on an instance built for another role throws
     * ClassCastException.
     */
    public final Object value;

    public SingAlongKeyListener(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Builds the name as prefix, cleaned key and extension. With JSON and isTemp true, the
     * extension becomes ".temp.json" (10 characters), so the length limit below works out to 242 -
     * 10 = 232.
     */
    public static String buildCacheFileName(String keyName, CacheFileType type, boolean isTemp) {
        String extension = type.toString();
        if (isTemp) {
            extension = ".temp" + extension;
        }
        keyName = keyName.replaceAll("\\W+", "");

        // 名称过长时改用 MD5 摘要
        int number = 242 - extension.length();

        // A key longer than the limit is replaced by its MD5 digest as 32 lowercase hex
        // characters. If MD5 is unavailable, the key is cut to exactly the limit instead.
        if (keyName.length() > number) {
            String hash;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(keyName.getBytes());
                StringBuilder hashBuilder = new StringBuilder();
                for (byte b : bytes) {
                    // %02x on a Byte prints its unsigned two-digit form, so -1 becomes "ff" and 10
                    // becomes "0a". This keeps the digest at 2 characters per byte.
                    hashBuilder.append(String.format("%02x", b));
                }
                hash = hashBuilder.toString();
            } catch (NoSuchAlgorithmException e) {
                hash = keyName.substring(0, number);
            }

            keyName = hash;
        }

        // force lottie_cache_ prefix
        return s0_2.j("lottie_cache_", keyName, extension);
    }

    public SingAlongKeyListener(Context context) {
        this.kind = 23;
        this.value = new emoji.EmojiContextHelper(context, 1);
    }

    public SingAlongKeyListener(glide.GlideExperimentsBuilder options) {
        this.kind = 8;
        // Copying into a new HashMap before wrapping it means that later changes to the builder's
        // map do not show through this read-only value.
        this.value = Collections.unmodifiableMap(new HashMap<>(options.a));
    }

    public SingAlongKeyListener(androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat characteristics) {
        this.kind = 24;
        // getMinZoom and getMaxZoom read the lower and upper bounds of this range.
        this.value = (Range) characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    public SingAlongKeyListener(androidx.media3.common.AudioAttributes source) {
        this.kind = 29;
        // Builds platform audio attributes with media usage, unknown content type and no flags.
        AudioAttributes.Builder builder =
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setFlags(0)
                        .setUsage(AudioAttributes.USAGE_MEDIA);
        // These two setters exist only from API 29 and API 32 respectively; the SDK_INT checks
        // keep them from being called on older releases.
        if (Util.SDK_INT >= 29) {
            builder.setAllowedCapturePolicy(1);
        }
        if (Util.SDK_INT >= 32) {
            builder.setSpatializationBehavior(0);
        }
        AudioAttributes build = builder.build();
        this.value = build;
    }

    public SingAlongKeyListener(CameraDevice cameraDevice) {
        this.kind = 28;
        // getClass is used here as a null check: a null cameraDevice throws NullPointerException
        // before the compat wrapper is filled.
        cameraDevice.getClass();
        androidx.fragment.app.g compat = new CameraDeviceCompatImpl();
        cameraDevice.getClass();
        compat.a = cameraDevice;
        compat.b = null;
        this.value = compat;
    }

    public SingAlongKeyListener(int kind) {
        this.kind = kind;

        // Kind 13 gets a CopyOnWriteArrayList and kind 26 a plain Object. Every other kind,
        // including ones that no case lists, gets a StateHolder built with 1.
        switch (kind) {
            case 13:
                this.value = new CopyOnWriteArrayList();
                break;
            case 26:
                Object obj = new Object();
                this.value = obj;
                break;
            default:
                this.value = new StateHolder(1);
                break;
        }
    }

    public SingAlongKeyListener(TextView textView) {
        this.kind = 19;
        this.value = new TextViewHelper(textView);
    }

    /**
     * onCaptureResult, reset and release are deliberate no-ops for this role.
     */
    @Override
    public final void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public final Object b() {
        // Returns the listener itself rather than the held value.
        return this;
    }

    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // When a submenu closes, its whole root menu is closed first, and only then is the
        // controller's callback told.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        MenuPresenterCallback callback = ((ActionMenuController) this.value).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean d(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer rasterizer) {
        // Compares the text in [start, end) with the held string. On a mismatch it returns true
        // and leaves the rasterizer alone. On a match it keeps the low two bits of rasterizer.c
        // and sets bit 4 before returning false: c = 9 gives (9 & 3) | 4 = 5.
        boolean equals = TextUtils.equals(charSequence.subSequence(start, end), (String) this.value);
        if (!equals) {
            return true;
        }
        rasterizer.c = (rasterizer.c & 3) | 0x4;
        return false;
    }

    @Override
    public final void onItemHoverExit(MenuModel menu, MenuItem menuItem) {
        CascadingMenuPopup popup = (CascadingMenuPopup) this.value;
        // Removes only the callbacks posted with this menu as their token, which is the token
        // onItemHoverEnter uses.
        popup.handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final Object create() {
        // value must be a Pair of an EntryKey and EntryOptions; each call builds a new KeyedEntry
        // from them.
        Pair pair = (Pair) this.value;
        return new KeyedEntry((EntryKey) pair.first, (EntryOptions) pair.second);
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Turns the permission-to-Boolean map into parallel arrays, with true mapped to 0 and
        // false to -1. Keys and values are paired by position, so both views must iterate in the
        // same order.
        Map result = (Map) obj;
        g0_2 fragmentManager = (g0_2) this.value;
        String[] permissions = (String[]) result.keySet().toArray(new String[0]);
        ArrayList resultValues = new ArrayList(result.values());
        int[] grantResults = new int[resultValues.size()];
        for (int index = 0; index < resultValues.size(); index++) {
            grantResults[index] = ((Boolean) resultValues.get(index)).booleanValue() ? 0 : -1;
        }
        // If pollFirst yields nothing, a warning is logged and the result is dropped.
        d0_2 requestedFragment = (d0_2) fragmentManager.C.pollFirst();
        if (requestedFragment == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = requestedFragment.a;
        // The fragment is looked up by the who string. If that finds nothing, only a warning is
        // logged and the grant results are discarded.
        Fragment fragment = fragmentManager.c.m(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        } else {
            fragment.onRequestPermissionsResult(requestedFragment.b, permissions, grantResults);
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final float getMaxZoom() {
        Comparable upper = ((Range) this.value).getUpper();
        // The range must hold Float values; the upper bound is unboxed as the maximum zoom.
        return ((Float) upper).floatValue();
    }

    @Override
    public final void addRequestOption(RequestOptionsBuilder builder) {
        // Every request built through this handler starts at a zoom ratio of 1.0.
        builder.setOption(CaptureRequest.CONTROL_ZOOM_RATIO, 1.0f);
    }

    @Override
    public final boolean onOpenSubMenu(MenuModel menu) {
        ActionMenuController controller = (ActionMenuController) this.value;
        // The controller's own top-level menu is never handled here and returns false. Any other
        // menu must be a SubMenuModel, or the cast below throws.
        if (menu == controller.menu) {
            return false;
        }
        ((SubMenuModel) menu).item.getClass();
        controller.getClass();
        MenuPresenterCallback callback = controller.callback;
        if (callback == null) {
            return false;
        }
        // Without a callback the method returns false; otherwise the callback's answer is passed
        // back.
        return callback.onOpenSubMenu(menu);
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuItem menuItem) {
        CascadingMenuInfo nextInfo;
        CascadingMenuPopup popup = (CascadingMenuPopup) this.value;
        Handler handler = popup.handler;
        // A null token clears every pending hover callback, not just those for this menu, so only
        // the latest hover can fire.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.showingMenus;

        int index = 0;

        // Linear search for the showing entry whose menu is the hovered one; index ends at -1 when
        // none matches.
        while (true) {
            if (index >= arrayList.size()) {
                index = -1;
                break;
            } else if (menu == ((CascadingMenuInfo) arrayList.get(index)).menu) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            return;
        }
        // The runnable gets the entry after the hovered one. If menus A, B and C are showing,
        // hovering in B passes C, while hovering in C passes null.
        int nextIndex = index + 1;
        if (nextIndex < arrayList.size()) {
            nextInfo = (CascadingMenuInfo) arrayList.get(nextIndex);
        } else {
            nextInfo = null;
        }
        // The menu serves as the token, so onItemHoverExit can cancel this post before its 200 ms
        // delay runs out.
        handler.postAtTime(new HoverSelectRunnable(this, nextInfo, menuItem, menu), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = (Toolbar) this.value;
        ActionMenuController controller = toolbar.a.t;
        // Providers are notified only when the controller is missing or its overflow is not
        // showing. After that, toolbar.O, if set, receives the menu.
        boolean disabled = controller == null || !controller.isOverflowShowing();
        if (disabled) {
            for (z_2 provider : (CopyOnWriteArrayList<z_2>) toolbar.G.b) {
                provider.a.s();
            }
        }

        u_2 callback = toolbar.O;
        if (callback != null) {
            callback.m(menu);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public final float getMinZoom() {
        return ((Float) ((Range) this.value).getLower()).floatValue();
    }

    @Override
    public final void onCancel() {
        ((SpecialEffectsOperation) this.value).a();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onFailure(Throwable th) {
        // Kind 11 holds a future completer. Every other kind is assumed to hold an AudioSource.
        switch (this.kind) {
            case 11:
                ((CallbackToFutureAdapter.Completer) this.value).setException(th);
                return;
            default:
                // The audio source hash code is printed in hex, so a hash of 255 logs as 0xff.
                androidx.camera.core.Logger.d("Recorder",
                        String.format("An error occurred while attempting to release audio source: 0x%x",
                                ((AudioSource) this.value).hashCode()));
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 11:
                // If set throws, the error goes to setException, so the completer is still
                // finished with that failure.
                CallbackToFutureAdapter.Completer callback = (CallbackToFutureAdapter.Completer) this.value;
                try {
                    callback.set(obj);
                } catch (Throwable e) {
                    callback.setException(e);
                }
                return;
            default:
                androidx.camera.core.Logger.d("Recorder",
                        String.format("Released audio source successfully: 0x%x",
                                ((AudioSource) this.value).hashCode()));
                return;
        }
    }

    @Override
    public final void applyDefaultDisplay(ListSelectionHolder holder) {
        // value must be a WindowManager; the holder gets its default display.
        holder.setDisplay(((WindowManager) this.value).getDefaultDisplay());
    }

    /**
     * Returns the held list unless a tag-134 descriptor appears. In that case the list from the
     * last such descriptor is returned, and one with zero services yields an empty list.
     */
    public List parseCaptionFormats(Pair pair) {
        List formats = (List) this.value;
        ParsableByteArray data = new ParsableByteArray((byte[]) pair.second);
        while (data.bytesLeft() > 0) {
            int descriptorTag = data.readUnsignedByte();
            int descriptorLength = data.readUnsignedByte();
            // The end offset is taken before the body is read, so setPosition below skips any
            // unread bytes and any descriptor with another tag.
            int nextDescriptorPosition = data.getPosition() + descriptorLength;
            // 解析字幕服务描述（标签 134）
            if (descriptorTag == 134) {
                ArrayList captionFormats = new ArrayList<>();
                formats = captionFormats;
                // Only the low five bits give the service count: 0xE2 yields 2. Each service then
                // uses 6 bytes: a 3-byte language, a type byte, a flags byte and a skipped byte.
                int serviceCount = data.readUnsignedByte() & 0x1f;
                for (int service = 0; service < serviceCount; service++) {
                    String language = data.readString(3, StandardCharsets.UTF_8);
                    int captionTypeByte = data.readUnsignedByte();
                    // The high bit chooses CEA-708. For 0x85 that gives digital with channel 0x85
                    // & 0x3f = 5, while any byte with the high bit clear maps to CEA-608 on
                    // channel 1.
                    boolean isDigital = (captionTypeByte & 0x80) != 0;
                    int accessibilityChannel;
                    String mimeType;
                    if (isDigital) {
                        accessibilityChannel = captionTypeByte & 0x3f;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        accessibilityChannel = 1;
                    }
                    byte flags = (byte) data.readUnsignedByte();
                    data.skipBytes(1);
                    // Only CEA-708 formats get initialization data: a single byte, 1 when flag bit
                    // 0x40 is set and 0 otherwise.
                    List initializationData = isDigital
                            ? Collections.singletonList((flags & 0x40) != 0 ? new byte[]{1} : new byte[]{0})
                            : null;
                    Format.Builder builder = new Format.Builder();
                    builder.setSampleMimeType(MimeTypes.normalizeMimeType(mimeType));
                    builder.setLanguage(language);
                    builder.setAccessibilityChannel(accessibilityChannel);
                    builder.setInitializationData(initializationData);
                    captionFormats.add(builder.build());
                }
            }
            data.setPosition(nextDescriptorPosition);
        }
        return formats;
    }

    @Override
    public final void playPianoKey(int keyIndex, boolean isPressed) {
        // Sound and vibration happen only on a press. A release with a key in range does nothing,
        // and a release outside 0 to 35 only logs a warning.
        SingAlongActivity singAlongActivity = (SingAlongActivity) this.value;
        String logTag = singAlongActivity.TAG;
        Log.d(logTag, "虚拟钢琴按键 - keyIndex: " + keyIndex + ", isPressed: " + isPressed);
        int midiNumber = -1;
        if (isPressed) {
            int[] pianoSampleIds = singAlongActivity.pianoSampleIds;
            // 如果 soundPool 为 null，记录错误
            SoundPool soundPool = singAlongActivity.soundPool;
            // Playback needs a sound pool, an index inside pianoSampleIds and a nonzero sample id.
            // Each failed check only logs, and the MIDI step below still runs.
            if (soundPool == null) {
                Log.e(logTag, "soundPool 为 null，无法播放声音");
            } else if (keyIndex >= 0 && keyIndex < pianoSampleIds.length) {
                int soundId = pianoSampleIds[keyIndex];
                if (soundId == 0) {
                    Log.w(logTag, "按键 " + keyIndex + " 的音频未加载");
                } else {
                    // Plays at full volume on both channels, with priority 1, no loop and normal
                    // rate, followed by a 20 ms vibration when the device has a vibrator.
                    soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    Log.d(logTag, "播放按键声音: keyIndex=" + keyIndex + ", soundId=" + soundId + ", 音频文件=m" + (keyIndex + 1) + ".wav");
                    Vibrator vibrator = (Vibrator) singAlongActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null && vibrator.hasVibrator()) {
                        vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                }
            } else {
                Log.w(logTag, "按键索引超出范围: " + keyIndex + ", 有效范围: 0-" + (pianoSampleIds.length - 1));
            }
        }

        // 前 21 个为白键，后 15 个为黑键，对应 MIDI 音符 48-83
        if (keyIndex >= 0 && keyIndex < 36) {
            // Index 0 gives 48, index 7 gives 60, and index 21, the first black key, gives 49.
            // This bound is 36, separate from the sample array's length.
            int midiNote = (new int[]{48, 50, 52, 53, 55, 57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83,
                    49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82})[keyIndex];

            if (midiNote >= 48 && midiNote <= 83) {
                midiNumber = midiNote;
            } else {
                Log.w(logTag, "转换后的 MIDI 音符 " + midiNote + " 超出范围（48-83）");
            }
        }

        // midiNumber stays -1 for any index outside 0 to 35, so such keys log a warning and return
        // whether pressed or released.
        if (midiNumber >= 0) {
            if (isPressed) {
                Log.d(logTag, "虚拟钢琴按键 - keyIndex: " + keyIndex + " -> MIDI: " + midiNumber);
                if (midiNumber >= 0 && midiNumber <= 127) {
                    // Notes 48 to 83 fit in a signed byte unchanged.
                    singAlongActivity.onKeyPressed((byte) midiNumber);
                } else {
                    Log.w(logTag, "MIDI 音符超出有效范围 (0-127): " + midiNumber);
                }
            }
        } else {
            Log.w(logTag, "无效的钢琴键索引: " + keyIndex);
            return;
        }
    }

    public File getNetworkCacheDir() {
        // value must be a ListSelectionHolder whose context field holds a Context.
        ListSelectionHolder holder = (ListSelectionHolder) this.value;
        Context context = (Context) holder.context;
        File file = new File(context.getCacheDir(), "lottie_network_cache");
        // A plain file sitting at the cache path is removed first, so that mkdirs can create the
        // directory in its place.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public int getImageTypeSupport(Format format) {
        String str = format.sampleMimeType;
        // Only image MIME types and "application/x-image-uri" are rated. Everything else,
        // including a null type, gets create(0, 0, 0, 0).
        if (str != null && (MimeTypes.isImage(str) || "application/x-image-uri".equals(str))) {
            String mimeType = format.sampleMimeType;
            int sdkInt = Util.SDK_INT;
            mimeType.getClass();
            // 65535 matches no case below, so any other image type falls through to create(1, 0,
            // 0, 0).
            char index = 65535;
            switch (mimeType) {
                case "image/png":
                    index = 0;
                    break;
                case "image/jpeg":
                    index = 1;
                    break;
                case "image/webp":
                    index = 2;
                    break;
                case "image/bmp":
                    index = 3;
                    break;
                case "image/heif":
                    index = 4;
                    break;
            }
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                    return RendererCapabilities.create(4, 0, 0, 0);
                // HEIF gets the same rating as PNG only from API 26; below that it drops to
                // create(1, 0, 0, 0).
                case 4:
                    if (Util.SDK_INT >= 26) {
                        return RendererCapabilities.create(4, 0, 0, 0);
                    }
                    break;
            }
            return RendererCapabilities.create(1, 0, 0, 0);
        }
        return RendererCapabilities.create(0, 0, 0, 0);
    }

    public File writeCacheFile(String cacheKey, InputStream stream, CacheFileType fileExtension) throws IOException {
        // isTemp is true, so the file gets a ".temp" name and does not share a name with the final
        // cache file.
        String fileName = buildCacheFileName(cacheKey, fileExtension, true);
        File file = new File(getNetworkCacheDir(), fileName);
        try {
            // FileOutputStream truncates any existing file of the same name. Data is copied in
            // 1024-byte chunks until read returns -1.
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                // The output is closed even if the copy fails, and the input stream is closed
                // last. That includes the case where the output file could not be opened at all.
                output.close();
            }
        } finally {
            stream.close();
        }
        return file;
    }
}
