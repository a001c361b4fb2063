// Placeholder for a library internal (an unidentified boolean relay, StatusPost cases 3 and 7) that no app job reaches.
package scanner;

public class ToggleRelay {
    public Listener listener;

    public interface Listener {
        void onStateChanged(boolean state);
    }
}
