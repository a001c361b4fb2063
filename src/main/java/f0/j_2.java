// Placeholder for a library internal (CameraX's TargetConfig options, DispatchingHolder) that no app job reaches.
package f0;

public class j_2 {
    public static Object c0;
    public static Object d0;
}
