// Placeholder for a library internal (CameraX's Preview.SurfaceProvider, MultiTypeDelegate) that no app job reaches.
package preview;

public interface SurfaceProvider {
    void c(SurfaceRequest request);
}
