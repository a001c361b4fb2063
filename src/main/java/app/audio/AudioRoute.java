// Placeholder for a library internal (media3's AudioCapabilities, AudioRoutingController and MultiBroadcastReceiver kind 0) that no app job reaches.
package app.audio;

import android.content.Context;
import android.content.Intent;

import format.FormatInfo;

public class AudioRoute {
    public static final AudioRoute DEFAULT = new AudioRoute();

    public static AudioRoute fromIntent(Context context, Intent intent, FormatInfo attributes, AudioDeviceHolder device) {
        return DEFAULT;
    }

    public static AudioRoute fromDevice(Context context, FormatInfo attributes, AudioDeviceHolder device) {
        return DEFAULT;
    }
}
