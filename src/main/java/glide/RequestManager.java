// Placeholder for a library internal (a Glide request manager registering on its lifecycle, DispatchRunnable case 7) that no app job reaches.
package glide;

public class RequestManager {
    public RequestManager c;

    public void j(RequestManager listener) {
    }
}
