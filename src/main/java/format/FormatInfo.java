// Placeholder for a library internal (media3's AudioAttributes, AudioRoutingController and MultiBroadcastReceiver kind 0) that no app job reaches.
package format;

public class FormatInfo {
}
