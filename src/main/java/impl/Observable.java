// Placeholder for a library internal (CameraX's state observable, ActionRunnable case 18) that no app job reaches.
package impl;

import java.util.Set;

public class Observable {
    public Registry registry;
    public Set pendingObservers;

    public static class Registry {
        public Set observers;
    }
}
