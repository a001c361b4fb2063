// Placeholder for a library internal (Glide's GlideExecutor, DispatchingHolder) that no app job reaches.
package executor;

public class GlideExecutor {
}
