// Placeholder for a library internal (Guava's ImmutableList, SampleTimeline and MultiTypeDelegate) that no app job reaches.
package k8;

public class g0_2 extends e0_2 {
    public static e0_2 b;

    public static g0_2 h(Object iterable) {
        return null;
    }
}
