// Placeholder for a library internal (camera2's CaptureSessionRepository, DispatchingHolder) that no app job reaches.
package camera;

import java.util.ArrayList;

public class CaptureSessionRepository {
    public final Object b = new Object();
    public Object e;

    public ArrayList f() {
        return new ArrayList();
    }
}
