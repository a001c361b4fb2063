// Placeholder for a library internal (media3 ExoPlayerImpl, PermissionRequestCallback default case) that no app job reaches.
package player;

public class AudioPlayerController {
    public boolean isPlaying() {
        return false;
    }

    public void applyFocusChange(int change, int command, boolean playing) {
    }
}
