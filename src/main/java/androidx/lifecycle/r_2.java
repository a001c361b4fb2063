// Placeholder for a library internal (lifecycle's LifecycleOwner, DispatchingHolder) that no app job reaches.
package androidx.lifecycle;

public interface r_2 {
}
