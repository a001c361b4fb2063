// Placeholder for a library internal (an unidentified boolean relay, StatusPost case 7) that no app job reaches.
package scan;

import scanner.ToggleRelay;

public class StateForwarder {
    public ToggleRelay.Listener listener;
}
