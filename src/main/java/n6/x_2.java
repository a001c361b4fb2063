// Placeholder for a library internal (Glide's LoadPath, app/registry/ModelHolder) that no app job reaches.
package n6;

import java.util.List;

public class x_2 {
    public x_2(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, Object pool) {
    }
}
