package app.audio;

import common.TrackFormat;
import processor.AudioFormatException;

/**
 * Keeps the track format given by the caller next to the cause or message.
 */
public final class PlayerException extends Exception {
    public final TrackFormat details;

    public PlayerException(final AudioFormatException cause, final TrackFormat details) {
        super(cause);
        this.details = details;
    }

    public PlayerException(final String message, final TrackFormat details) {
        super(message);
        this.details = details;
    }
}
