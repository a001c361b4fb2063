// Placeholder for a library internal (CameraX's Preview.SurfaceProvider, MultiTypeDelegate) that no app job reaches.
package x;

public interface g0_2 {
    void c(t0_2 request);
}
