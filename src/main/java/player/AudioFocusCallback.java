// Placeholder for a library internal (media3 AudioFocusManager's player control, PermissionRequestCallback default case) that no app job reaches.
package player;

public class AudioFocusCallback {
    public AudioPlayerController player;
}
