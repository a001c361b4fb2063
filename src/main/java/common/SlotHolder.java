// Placeholder for a library internal (a holder of task, handler and resource, DispatchRunnable cases 10, 20, 24) that no app job reaches.
package common;

import cache.TrackedReference;

public class SlotHolder {
    public Object task;
    public Object handler;
    public Object resource;

    public void onReferenceCleared(TrackedReference reference) {
    }
}
