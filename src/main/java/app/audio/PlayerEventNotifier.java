/*
 * Posts player events to a handler's thread by wrapping them in ActionRunnable with codes 0 and
 * 12; when the handler is null, every event is dropped.
 */
package app.audio;

import android.os.Handler;

import common.VideoDimensions;
import player.DecoderStats;
import player.PlayerComponentListener;

public final class PlayerEventNotifier {
    public final Handler handler;
    public final PlayerComponentListener player;

    public PlayerEventNotifier(final Handler handler, final PlayerComponentListener player) {
        this.handler = handler;
        this.player = player;
    }

    public void postStateChange(final DecoderStats state) {
        // The empty synchronized block waits for any thread holding the stats lock before posting.
        synchronized (state) {}
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new ActionRunnable(this, 0, state));
        }
    }

    public void postOutputChange(final VideoDimensions outputChange) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new ActionRunnable(this, 12, outputChange));
        }
    }
}
