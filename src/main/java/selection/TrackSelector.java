// Placeholder for a library internal (media3's track selector: its lock and listener, AudioRoutingController) that no app job reaches.
package selection;

public class TrackSelector {
    public final Object lock = new Object();
    public Object listener;
}
