// Placeholder for a library internal (the CameraX use case DispatchingHolder's builder targets) that no app job reaches.
package camera;

public class TargetUseCase {
}
