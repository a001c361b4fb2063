// Placeholder for a library internal (CameraX's FutureChain, DispatchingHolder) that no app job reaches.
package e0;

public class d_2 {
    public c1.i_2 b;
}
