// Placeholder for a library internal (Glide's GlideExecutor, DispatchingHolder) that no app job reaches.
package q6;

public class e_2 {
}
