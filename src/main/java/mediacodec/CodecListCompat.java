// Placeholder for a library internal (media3's MediaCodecListCompat, codec/io/MultiTypeHolder) that no app job reaches.
package mediacodec;

import android.media.MediaCodecInfo;

public interface CodecListCompat {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isAvailable();

    boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities caps);

    boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities caps);
}
