// Placeholder for a library internal (Glide's EngineJob, DispatchingHolder) that no app job reaches.
package n6;

import androidx.core.util.Pools;
import q6.e_2;

public class p_2 {
    public p_2(e_2 diskCacheExecutor, e_2 sourceExecutor, e_2 sourceUnlimitedExecutor, e_2 animationExecutor, l_2 engineJobListener, l_2 resourceListener, Pools.Pool pool) {
    }
}
