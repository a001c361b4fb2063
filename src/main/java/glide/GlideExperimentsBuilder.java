// Placeholder for a library internal (Glide's experiments builder, SingAlongKeyListener kind 8) that no app job reaches.
package glide;

import java.util.HashMap;

public class GlideExperimentsBuilder {
    public HashMap a;
}
