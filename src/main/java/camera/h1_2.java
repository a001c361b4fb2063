// Placeholder for a library internal (CameraX's SessionConfig, DispatchingHolder) that no app job reaches.
package camera;

import java.util.List;

public class h1_2 {
    public List e;

    public List b() {
        return null;
    }
}
