// Placeholder for a library internal (Glide's DecodePath, app/registry/ModelHolder) that no app job reaches.
package engine;

import java.util.List;

public class DecodePath {
    public DecodePath(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder, Object pool) {
    }
}
