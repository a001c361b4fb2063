// Placeholder for a library internal (media3 NetworkTypeObserver, MultiBroadcastReceiver kind 4) that no app job reaches.
package support;

public class NetworkTypeTracker {
    public static void update(NetworkTypeTracker tracker, int networkType) {
    }
}
