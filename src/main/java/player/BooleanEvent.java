// Placeholder for a library internal (a media3 player listener event, StatusPost case 0) that no app job reaches.
package player;

import androidx.media3.common.util.ListenerSet;

public class BooleanEvent implements ListenerSet.Event {
    public BooleanEvent(int kind, boolean value) {
    }

    @Override
    public void invoke(Object listener) {
    }
}
