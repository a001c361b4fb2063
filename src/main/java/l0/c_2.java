// Placeholder for a library internal (CameraX's use-case config, DispatchingHolder) that no app job reaches.
package l0;

public class c_2 extends z.p1_2 {
    public c_2(Object config) {
    }
}
