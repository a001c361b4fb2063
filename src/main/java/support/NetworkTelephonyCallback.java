// Placeholder for a library internal (media3 NetworkTypeObserver's display-info callback, MultiBroadcastReceiver kind 4) that no app job reaches.
package support;

import android.telephony.TelephonyCallback;

public class NetworkTelephonyCallback extends TelephonyCallback {
    public NetworkTelephonyCallback(NetworkTypeTracker tracker) {
    }
}
