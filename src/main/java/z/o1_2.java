// Placeholder for a library internal (CameraX's UseCaseConfig.Builder, DispatchingHolder) that no app job reaches.
package z;

public interface o1_2 {
    s0_2 a();

    p1_2 b();
}
