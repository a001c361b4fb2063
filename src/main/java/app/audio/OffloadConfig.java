/*
 * Immutable set of three offload flags copied from an OffloadPolicyBuilder, whose build step
 * rejects secondary flags when the primary one is off. NONE has all three flags false.
 */
package app.audio;

/**
 * 表示格式的 offload 支持情况.
 */
public final class OffloadConfig {


  /** A {@code OffloadPolicy} with offload not supported at all. */
  public static final OffloadConfig NONE = new OffloadPolicyBuilder().build();

  /**
   * 主标志：格式是否支持 offload。
   */
  public final boolean primarySupported;

  /**
   * 辅助 offload 标志之一。
   */
  public final boolean secondaryEncoding;

  /**
   * 辅助 offload 标志之一。
   */
  public final boolean secondaryEncapsulation;


  public OffloadConfig(OffloadPolicyBuilder builder) {
    this.primarySupported = builder.primarySupported;
    this.secondaryEncoding = builder.secondaryEncoding;
    this.secondaryEncapsulation = builder.secondaryEncapsulation;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    OffloadConfig other = (OffloadConfig) obj;

    // Equality needs the exact same class and all three flags equal.
    return primarySupported == other.primarySupported
        && secondaryEncoding == other.secondaryEncoding
        && secondaryEncapsulation == other.secondaryEncapsulation;
  }

  @Override
  public int hashCode() {
     // Packs the flags into bits 2, 1 and 0, so each of the eight combinations hashes to its own
     // value from 0 to 7; primary plus encapsulation gives 4 | 1 = 5.
     return (primarySupported ? 1 : 0) << 2
            | (secondaryEncoding ? 1 : 0) << 1
                | (secondaryEncapsulation ? 1 : 0);
  }
}
