// Placeholder for a library internal (lifecycle's Observer, DispatchingHolder) that no app job reaches.
package androidx.lifecycle;

public interface a0_2 {
    void i(Object value);
}
