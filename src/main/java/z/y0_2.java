// Placeholder for a library internal (CameraX's OptionsBundle, DispatchingHolder) that no app job reaches.
package z;

public class y0_2 {
    public static Object h(t0_2 config) {
        return config;
    }
}
