// Placeholder for a library internal (CameraX's FutureChain, DispatchingHolder) that no app job reaches.
package futures;

public class FutureChain {
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer b;
}
