// Placeholder for a library internal (a media3 analytics listener event, PlaybackEventTask) that no app job reaches.
package events;

public class ListenerEvent {
    public ListenerEvent(int kind) {
    }
}
