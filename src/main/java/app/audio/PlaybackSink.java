// Placeholder for a library internal (media3's DefaultAudioSink as AudioRoutingController updates its route) that no app job reaches.
package app.audio;

import android.os.Looper;

import app.core.dispatch.DispatchingHolder;

public class PlaybackSink {
    public Looper playbackLooper;
    public AudioRoute route;
    public DispatchingHolder dispatcher;
}
