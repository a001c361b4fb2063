// Placeholder for a library internal (CameraX's ListFuture, DispatchingHolder) that no app job reaches.
package e0;

public class j_2 {
    public c1.i_2 f;
}
