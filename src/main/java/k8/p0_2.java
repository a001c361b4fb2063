// Placeholder for a library internal (a Guava filtered view, MultiTypeDelegate) that no app job reaches.
package k8;

public class p0_2 {
    public p0_2(v0_2 source, Object predicate) {
    }
}
