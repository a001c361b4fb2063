// Placeholder for a library internal (Glide's LoadPath, app/registry/ModelHolder) that no app job reaches.
package engine;

import java.util.List;

public class LoadPath {
    public LoadPath(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, Object pool) {
    }
}
