// Placeholder for a library internal (Glide's EngineJob, DispatchingHolder) that no app job reaches.
package n6;

import app.audio.l0_2;
import executor.GlideExecutor;

public class p_2 {
    public p_2(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor, GlideExecutor animationExecutor, l_2 engineJobListener, l_2 resourceListener, l0_2 pool) {
    }
}
