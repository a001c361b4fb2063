// Placeholder for a library internal (a Guava filtered view, MultiTypeDelegate) that no app job reaches.
package k8;

public class o0_2 {
    public o0_2(v0_2 source, Object predicate) {
    }
}
