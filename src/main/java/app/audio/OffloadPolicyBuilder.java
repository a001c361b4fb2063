package app.audio;

import androidx.camera.core.impl.DeferrableSurface;

import java.util.ArrayList;

/**
 * {@link OffloadConfig OffloadPolicy} 的构建类.
 */
public final class OffloadPolicyBuilder {

  public boolean primarySupported;
  public boolean secondaryEncoding;
  public boolean secondaryEncapsulation;

  /**
   * Builds the {@link OffloadConfig OffloadPolicy}.
   *
   * @return the {@link OffloadConfig OffloadPolicy}.
   * @throws IllegalStateException if secondary offload attribute fields are true but primary
   *     isFormatSupported is false.
   */
  public OffloadConfig build() {
    // Either secondary flag without primarySupported is rejected. All flags false is valid, and
    // that is how OffloadConfig.NONE is built.
    if (!primarySupported && (secondaryEncoding || secondaryEncapsulation)) {
      throw new IllegalStateException(
          "Secondary offload attribute fields are true but primary isFormatSupported is false");
    }
    return new OffloadConfig(this);
  }

  /**
   * Tell whether the offload format is supported or not.
   *
   * @return whether the offload format is supported or not.
   */
  public boolean isOffloadSupported() {
    // True only when primarySupported and at least one secondary flag are set.
    return (secondaryEncapsulation || secondaryEncoding) && primarySupported;
  }

  /**
   * Closes the given surfaces if any flag is set.
   *
   * @param deferrableSurfaces the surfaces to close.
   */
  public void forceCloseDeferrables(ArrayList<DeferrableSurface> deferrableSurfaces) {
    // Nothing is closed when every flag is false or the list is null. The log line follows only an
    // actual close pass.
    if (this.primarySupported || this.secondaryEncoding || this.secondaryEncapsulation) {
      if (deferrableSurfaces != null) {
        for (DeferrableSurface deferrableSurface : deferrableSurfaces) {
          deferrableSurface.close();
        }
        androidx.camera.core.Logger.d("ForceCloseDeferrableSurface", "deferrableSurface closed");
      }
    }
  }
}
