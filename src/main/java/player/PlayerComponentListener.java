// Placeholder for a library internal (media3 ExoPlayerImpl's component listener, ActionRunnable cases 0, 12-14, StatusPost case 0, PlayerEventNotifier) that no app job reaches.
package player;

public class PlayerComponentListener {
    public AudioPlayerController impl;
}
