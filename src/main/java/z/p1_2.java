// Placeholder for a library internal (CameraX's UseCaseConfig, DispatchingHolder) that no app job reaches.
package z;

public class p1_2 {
}
