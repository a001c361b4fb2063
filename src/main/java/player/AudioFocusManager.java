// Placeholder for a library internal (media3 AudioFocusManager, PermissionRequestCallback default case) that no app job reaches.
package player;

public class AudioFocusManager {
    public AudioFocusCallback callback;

    public void setFocusState(int state) {
    }

    public void abandonFocus() {
    }
}
