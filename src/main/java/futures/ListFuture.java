// Placeholder for a library internal (CameraX's ListFuture, DispatchingHolder) that no app job reaches.
package futures;

public class ListFuture {
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer f;
}
