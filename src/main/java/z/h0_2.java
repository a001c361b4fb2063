// Placeholder for a library internal (CameraX's DeferrableSurface, DispatchingHolder) that no app job reaches.
package z;

public class h0_2 {
}
