// Placeholder for a library internal (media3 VideoSize, ActionRunnable case 12, PlayerEventNotifier) that no app job reaches.
package common;

public class VideoDimensions {
}
