/*
 * Registers a TrackEventCallback on an AudioTrack so its stream events run on the handler of the
 * thread that built the registrar; unregistering also drops events already posted there.
 */
package app.audio;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

public final class TrackCallbackRegistrar {
  public final AudioOutput owner;
  public final Handler handler;
  public final TrackEventCallback callback;

  public TrackCallbackRegistrar(AudioOutput owner) {
    this.owner = owner;
    this.handler = new Handler(Looper.myLooper());
    this.callback = new TrackEventCallback(this);
  }

  public void registerCallback(android.media.AudioTrack track) {
    Handler handler = this.handler;
    track.registerStreamEventCallback(handler::post, callback);
  }

  public void unregisterCallback(android.media.AudioTrack track) {
    track.unregisterStreamEventCallback(callback);
    handler.removeCallbacksAndMessages(null);
  }
}
