package app.core.dispatch;

import app.audio.ListSelectionHolder;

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
import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.RendererCapabilities;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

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
import app.ui.lyric.OnKeyPressListener;

/**
 * One class serves many callback roles. `kind` says which role applies, and every method casts
 * `value` to the type that role's constructor stored.
 */
public final class SingAlongKeyListener implements OnKeyPressListener {

    public final int kind;

    public final Object value;

    public SingAlongKeyListener(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Builds a cache file name from a key. Temporary names get ".temp" before the type extension,
     * e.g. ".temp.zip".
     */
    public static String buildCacheFileName(String keyName, CacheFileType type, boolean isTemp) {
        String extension = type.toString();
        if (isTemp) {
            extension = ".temp" + extension;
        }
        // \W is ASCII-only here, so only [A-Za-z0-9_] survives. Slashes, dots and colons of a URL
        // are dropped, and keys that differ only in those characters map to the same name.
        keyName = keyName.replaceAll("\\W+", "");

        // 名称过长时改用 MD5 摘要
        int number = 242 - extension.length();

        if (keyName.length() > number) {
            String hash;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // After stripping, the key is pure ASCII, so the default charset yields the same
                // bytes on any ASCII-compatible platform.
                byte[] bytes = digest.digest(keyName.getBytes());
                StringBuilder hashBuilder = new StringBuilder();
                for (byte b : bytes) {
                    // %02x keeps leading zeros, so the MD5 hex is always 32 chars.
                    hashBuilder.append(String.format("%02x", b));
                }
                hash = hashBuilder.toString();
            } catch (NoSuchAlgorithmException e) {
                // Without MD5, the key is cut to exactly the allowed length.
                hash = keyName.substring(0, number);
            }

            keyName = hash;
        }

        // force lottie_cache_ prefix
        return "lottie_cache_" + keyName + extension;
    }

    public SingAlongKeyListener(androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat characteristics) {
        this.kind = 24;
        // getMinZoom and getMaxZoom later cast this range's bounds to Float.
        this.value = (Range) characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    public SingAlongKeyListener(androidx.media3.common.AudioAttributes source) {
        this.kind = 29;
        AudioAttributes.Builder builder =
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setFlags(0)
                        .setUsage(AudioAttributes.USAGE_MEDIA);
        // setAllowedCapturePolicy exists only from API 29 and setSpatializationBehavior only from
        // API 32. The guards keep older devices from calling them.
        if (Util.SDK_INT >= 29) {
            builder.setAllowedCapturePolicy(1);
        }
        if (Util.SDK_INT >= 32) {
            builder.setSpatializationBehavior(0);
        }
        AudioAttributes build = builder.build();
        this.value = build;
    }

    public final void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    public final Object b() {
        return this;
    }

    public final void reset() {
    }

    public final float getMaxZoom() {
        // Throws ClassCastException if the range does not hold Floats.
        Comparable upper = ((Range) this.value).getUpper();
        return ((Float) upper).floatValue();
    }

    public final float getMinZoom() {
        return ((Float) ((Range) this.value).getLower()).floatValue();
    }

    public final void release() {
    }

    public List parseCaptionFormats(Pair pair) {
        List formats = (List) this.value;
        ParsableByteArray data = new ParsableByteArray((byte[]) pair.second);
        // Each descriptor is a tag byte, a length byte and a body. nextDescriptorPosition is
        // measured from the body start, so unknown tags are skipped whole.
        while (data.bytesLeft() > 0) {
            int descriptorTag = data.readUnsignedByte();
            int descriptorLength = data.readUnsignedByte();
            int nextDescriptorPosition = data.getPosition() + descriptorLength;
            // 解析字幕服务描述（标签 134）
            if (descriptorTag == 134) {
                // Each tag-134 descriptor replaces the list rather than appending, so the last one
                // wins.
                ArrayList captionFormats = new ArrayList<>();
                formats = captionFormats;
                // The low 5 bits give the service count, 0–31.
                int serviceCount = data.readUnsignedByte() & 0x1f;
                for (int service = 0; service < serviceCount; service++) {
                    // Each service takes 6 bytes: 3 for language, 1 for caption type, 1 for flags
                    // and 1 skipped.
                    String language = data.readString(3, StandardCharsets.UTF_8);
                    int captionTypeByte = data.readUnsignedByte();
                    // With the top bit set, the service is CEA-708 and its channel is the low 6
                    // bits; 0x85 gives channel 5. Otherwise it is CEA-608 on channel 1.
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
                    // For 708 services the init data is one byte: 1 if flag bit 0x40 is set, else
                    // 0. 608 services have none.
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
    /**
     * Sound and vibration happen only on press. A release still validates and maps the index but
     * forwards nothing.
     */
    @Override
    public final void playPianoKey(int keyIndex, boolean isPressed) {
        SingAlongActivity singAlongActivity = (SingAlongActivity) this.value;
        String logTag = singAlongActivity.TAG;
        Log.d(logTag, "虚拟钢琴按键 - keyIndex: " + keyIndex + ", isPressed: " + isPressed);
        int midiNumber = -1;
        if (isPressed) {
            int[] pianoSampleIds = singAlongActivity.pianoSampleIds;
            // 如果 soundPool 为 null，记录错误
            SoundPool soundPool = singAlongActivity.soundPool;
            if (soundPool == null) {
                Log.e(logTag, "soundPool 为 null，无法播放声音");
            } else if (keyIndex >= 0 && keyIndex < pianoSampleIds.length) {
                int soundId = pianoSampleIds[keyIndex];
                if (soundId == 0) {
                    Log.w(logTag, "按键 " + keyIndex + " 的音频未加载");
                } else {
                    // Plays at full volume in both channels with priority 1, no loop and normal
                    // rate.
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
            // Indices 0–20 map to white keys and 21–35 to black keys. For example, keyIndex 7
            // gives 60 and keyIndex 21 gives 49.
            int midiNote = (new int[]{48, 50, 52, 53, 55, 57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83,
                    49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82})[keyIndex];

            if (midiNote >= 48 && midiNote <= 83) {
                midiNumber = midiNote;
            } else {
                Log.w(logTag, "转换后的 MIDI 音符 " + midiNote + " 超出范围（48-83）");
            }
        }

        if (midiNumber >= 0) {
            if (isPressed) {
                Log.d(logTag, "虚拟钢琴按键 - keyIndex: " + keyIndex + " -> MIDI: " + midiNumber);
                if (midiNumber >= 0 && midiNumber <= 127) {
                    // Values 0–127 fit in a byte without turning negative.
                    singAlongActivity.onKeyPressed((byte) midiNumber);
                } else {
                    Log.w(logTag, "MIDI 音符超出有效范围 (0-127): " + midiNumber);
                }
            }
        } else {
            // An out-of-range index on press is logged both here and in the sound branch above.
            Log.w(logTag, "无效的钢琴键索引: " + keyIndex);
            return;
        }
    }

    public File getNetworkCacheDir() {
        Context context = (Context) this.value;
        // A plain file at this path is deleted so mkdirs can create the directory. The results of
        // delete and mkdirs are not checked.
        File file = new File(context.getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * PNG, JPEG, WebP and BMP, and HEIF only from API 26, get first argument 4. Other image types
     * get 1, and non-image formats get 0.
     */
    public int getImageTypeSupport(Format format) {
        String str = format.sampleMimeType;
        if (str != null && (MimeTypes.isImage(str) || "application/x-image-uri".equals(str))) {
            String mimeType = format.sampleMimeType;
            int sdkInt = Util.SDK_INT;
            mimeType.getClass();
            // 65535 marks "no listed type", which falls through to the result with first argument
            // 1.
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
        // Writes to the temporary name, built with isTemp true.
        String fileName = buildCacheFileName(cacheKey, fileExtension, true);
        File file = new File(getNetworkCacheDir(), fileName);
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // The input stream is closed even if the output file cannot be opened.
            stream.close();
        }
        return file;
    }
}
