// Placeholder for a library internal (Guava's RegularImmutableList, SampleTimeline and MultiTypeDelegate) that no app job reaches.
package k8;

public class v0_2 extends g0_2 {
    public static v0_2 e;
}
