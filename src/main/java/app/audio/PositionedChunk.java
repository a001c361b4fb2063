/*
 * Immutable record pairing a media Format with start and end times, stored exactly as given with
 * no range checks.
 */
package app.audio;

import androidx.media3.common.Format;

/**
 * 一个格式及其起止时间。
 */
public final class PositionedChunk {

  public final Format format;
  public final long startTimeUs;
  public final long endTimeUs;

  public PositionedChunk(
      Format format, long startTimeUs, long endTimeUs) {
    this.format = format;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }
}
