// Placeholder for a library internal (CameraX's use-case config, DispatchingHolder) that no app job reaches.
package camera;

public class TargetUseCaseConfig extends z.p1_2 {
    public TargetUseCaseConfig(Object config) {
    }
}
