// Placeholder for a library internal (media3 DecoderCounters, ActionRunnable cases 0 and 13, PlayerEventNotifier) that no app job reaches.
package player;

public class DecoderStats {
}
