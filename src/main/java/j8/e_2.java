// Placeholder for a library internal (a Guava Function, MultiTypeDelegate) that no app job reaches.
package j8;

public interface e_2 {
    Object apply_2(Object input);
}
