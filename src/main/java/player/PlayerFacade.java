// Placeholder for a library internal (ExoPlayerImpl with its analytics collector, PlaybackEventTask) that no app job reaches.
package player;

import events.EventDispatcher;

public class PlayerFacade {
    public Core core;

    public static class Core {
        public EventDispatcher eventDispatcher;
    }
}
