// Placeholder for a library internal (concurrent-futures' CallbackToFutureAdapter.Completer, DispatchingHolder) that no app job reaches.
package c1;

public class i_2 {
}
