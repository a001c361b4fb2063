// Placeholder for a library internal (a media3 listener bound to its player, PlaybackEventTask) that no app job reaches.
package app.audio;

import player.PlayerFacade;

public class PlaybackSession {
    public PlayerFacade player;
}
