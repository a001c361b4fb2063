// Placeholder for a library internal (media3's Consumer, MultiTypeDelegate) that no app job reaches.
package u2;

public interface c_2 {
    void accept(Object value);
}
