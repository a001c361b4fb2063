/*
 * Turns AudioTrack stream events into a message on the player's internal handler. Data requests
 * and tear-downs act only when the track is the owner's current track, a listener is set and the
 * owner is playing. In that case empty message 2 is sent through the renderer's wakeup listener,
 * if one exists.
 */
package app.audio;

import android.media.AudioTrack;

import app.core.dispatch.DispatchingHolder;
import player.WakeupListener;

public final class TrackEventCallback extends AudioTrack.StreamEventCallback {
  public final TrackCallbackRegistrar owner;

  public TrackEventCallback(TrackCallbackRegistrar owner) {
    this.owner = owner;
  }

  @Override
  public void onDataRequest(android.media.AudioTrack track, int size) {
    // Events from any other track are ignored.
    if (track.equals(owner.owner.audioTrack)) {
      DispatchingHolder delegate = owner.owner.listener;
      if (delegate != null && owner.owner.playing) {
        WakeupListener wakeupListener = ((CodecAudioRenderer) delegate.delegate).wakeupListener;
        if (wakeupListener != null) {
          wakeupListener.playerInternal.handler.sendEmptyMessage(2);
        }
      }
    }
  }

  @Override
  public void onTearDown(android.media.AudioTrack track) {
    if (track.equals(owner.owner.audioTrack)) {
      DispatchingHolder delegate = owner.owner.listener;
      if (delegate != null && owner.owner.playing) {
        WakeupListener wakeupListener = ((CodecAudioRenderer) delegate.delegate).wakeupListener;
        if (wakeupListener != null) {
          wakeupListener.playerInternal.handler.sendEmptyMessage(2);
        }
      }
    }
  }
}
