// Placeholder for a library internal (CameraX's SessionConfig.ErrorListener, DispatchingHolder) that no app job reaches.
package z;

public interface f1_2 {
}
