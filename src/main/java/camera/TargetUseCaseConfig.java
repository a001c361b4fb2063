// Placeholder for a library internal (CameraX's use-case config, DispatchingHolder) that no app job reaches.
package camera;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;

public class TargetUseCaseConfig implements UseCaseConfig {
    private final OptionsBundle config;

    public TargetUseCaseConfig(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
