// Placeholder for a library internal (concurrent-futures' CallbackToFutureAdapter.Resolver, DispatchingHolder) that no app job reaches.
package c1;

public interface j_2 {
    Object w(i_2 completer);
}
