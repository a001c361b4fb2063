// Placeholder for a library internal (media3's DefaultAudioSink: its track, listener and play state, TrackCallbackRegistrar) that no app job reaches.
package app.audio;

import android.media.AudioTrack;

import app.core.dispatch.DispatchingHolder;

public class AudioOutput {
    public AudioTrack audioTrack;
    public DispatchingHolder listener;
    public boolean playing;
}
