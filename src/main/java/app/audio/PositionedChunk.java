package app.audio;

import format.TrackFormat;

/**
 * 一个格式及其起止时间。
 */
public final class PositionedChunk {

  public final TrackFormat format;
  /**
   * Both times are in microseconds. The constructor does not check their order.
   */
  public final long startTimeUs;
  public final long endTimeUs;

  public PositionedChunk(
      TrackFormat format, long startTimeUs, long endTimeUs) {
    this.format = format;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }
}
