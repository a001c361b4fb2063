/*
 * Checked exception for an audio player failure that keeps the media Format involved; it is built
 * either from an unhandled audio format error or from a message.
 */
package app.audio;

import androidx.media3.common.Format;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

public final class PlayerException extends Exception {
    public final Format details;

    public PlayerException(final UnhandledAudioFormatException cause, final Format details) {
        super(cause);
        this.details = details;
    }

    public PlayerException(final String message, final Format details) {
        super(message);
        this.details = details;
    }
}
