// Placeholder for a library internal (media3's ExtractorsFactory, MultiTypeDelegate) that no app job reaches.
package l3;

public interface q_2 {
    n_2[] b();
}
