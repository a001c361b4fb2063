// Placeholder for a library internal (Glide's DecodePath, app/registry/ModelHolder) that no app job reaches.
package n6;

import java.util.List;

public class i_2 {
    public i_2(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder, Object pool) {
    }
}
