package midi;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

/**
 * The connection-state sink BleMidiHelper holds while ConnectPianoActivity is shown; the
 * connection tasks update that screen through it.
 */
public final class ConnectionSink {
    public final ConnectPianoActivity owner;

    public ConnectionSink(ConnectPianoActivity owner) {
        this.owner = owner;
    }
}
