// Placeholder for a library internal (Glide's EngineJob, DispatchingHolder) that no app job reaches.
package engine;


import androidx.core.util.Pools;
import executor.GlideExecutor;

public class EngineJob {
    public EngineJob(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor, GlideExecutor animationExecutor, EngineJobListener engineJobListener, EngineJobListener resourceListener, Pools.Pool pool) {
    }
}
