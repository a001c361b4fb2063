/*
 * Platform routing callback that forwards each change to its AudioTrackRoutingMonitor through
 * dispatchRouting, which ignores the change once the monitor is released or when no device is
 * routed.
 */
package app.audio;

import android.media.AudioRouting;

// 把 AudioTrack 的路由变化转交给 AudioTrackRoutingMonitor。
public final class RoutingListener implements AudioRouting.OnRoutingChangedListener {
  public final AudioTrackRoutingMonitor monitor;

  public RoutingListener(AudioTrackRoutingMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onRoutingChanged(AudioRouting audioRouting) {
    AudioTrackRoutingMonitor.dispatchRouting(monitor, audioRouting);
  }
}
