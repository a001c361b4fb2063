// Placeholder for a library internal (CameraX's UseCaseConfig.Builder, DispatchingHolder) that no app job reaches.
package camera;

import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.UseCaseConfig;

public interface UseCaseConfigBuilder {
    MutableConfig getMutableConfig();

    UseCaseConfig getUseCaseConfig();
}
