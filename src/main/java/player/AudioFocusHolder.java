// Placeholder for a library internal (media3 AudioFocusManager's listener, PermissionRequestCallback default case) that no app job reaches.
package player;

public class AudioFocusHolder {
    public AudioFocusManager manager;
}
