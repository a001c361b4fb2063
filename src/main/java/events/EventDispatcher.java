// Placeholder for a library internal (media3's analytics collector as PlaybackEventTask sends through it) that no app job reaches.
package events;

public class EventDispatcher {
    public Object currentSource() {
        return null;
    }

    public void send(Object eventTime, int eventId, Object event) {
    }
}
