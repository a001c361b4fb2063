// Placeholder for a library internal (media3 AudioCapabilitiesReceiver's AudioDeviceCallback, AudioRoutingController) that no app job reaches.
package app.audio;

import android.media.AudioDeviceCallback;

public class DeviceCallback extends AudioDeviceCallback {
    public DeviceCallback(AudioRoutingController controller) {
    }
}
