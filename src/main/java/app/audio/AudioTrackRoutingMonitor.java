/*
 * Listens for routing changes on one AudioTrack and passes each newly routed device to an
 * AudioRoutingController. The constructor registers a RoutingListener with a handler on the
 * calling thread's looper. release unregisters that listener and clears it, so later callbacks are
 * ignored.
 */
package app.audio;

import android.media.AudioRouting;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

/**
 * Monitors the audio routing for a AudioTrack.
 */
public final class AudioTrackRoutingMonitor{
  public final AudioRoutingController owner;
  public final AudioTrack track;
  public RoutingListener listener;

  public AudioTrackRoutingMonitor(AudioTrack audioTrack, AudioRoutingController listener) {
    this.track = audioTrack;
    this.owner = listener;
      this.listener = new RoutingListener(this);

      Handler defaultHandler = new Handler(Looper.myLooper());
      audioTrack.addOnRoutingChangedListener(
          /* listener= */ this.listener, /* handler= */ defaultHandler);
  }

  public void release() {
      // Calling release a second time throws NullPointerException here.
      Objects.requireNonNull(listener);
      track.removeOnRoutingChangedListener(listener);
      listener = null;
  }

  private void handleRouting(AudioRouting audioRouting) {
    // 已释放或没有路由设备时忽略
    if (listener == null || audioRouting.getRoutedDevice() == null){
      return;
    }
    owner.onAudioDeviceChanged(audioRouting.getRoutedDevice());
  }

  public static void dispatchRouting(AudioTrackRoutingMonitor monitor, AudioRouting route) {
    monitor.handleRouting(route);
  }
}
