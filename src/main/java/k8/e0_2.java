// Placeholder for a library internal (Guava's ImmutableCollection, SampleTimeline and MultiTypeDelegate) that no app job reaches.
package k8;

public class e0_2 {
}
