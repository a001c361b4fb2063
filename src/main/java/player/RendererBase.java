// Placeholder for a library internal (media3's BaseRenderer: its lock and capabilities listener, AudioRoutingController) that no app job reaches.
package player;

import selection.TrackSelector;

public class RendererBase {
    public final Object lock = new Object();
    public TrackSelector selector;
}
