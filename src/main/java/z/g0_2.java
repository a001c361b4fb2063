// Placeholder for a library internal (CameraX's DeferrableSurface.SurfaceClosedException, DispatchingHolder) that no app job reaches.
package z;

public class g0_2 extends Exception {
    public h0_2 a;
}
