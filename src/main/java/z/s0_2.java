// Placeholder for a library internal (CameraX's MutableConfig, DispatchingHolder) that no app job reaches.
package z;

public class s0_2 {
}
