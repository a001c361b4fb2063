// Placeholder for a library internal (Glide's EngineJobFactory fields, DispatchingHolder) that no app job reaches.
package engine;

public class EngineJobFactory {
    public Object diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, engineJobListener, resourceListener, pool;
}
