// Placeholder for a library internal (Glide's GlideSupplier, DispatchingHolder) that no app job reaches.
package g7;

public interface h {
    Object get();
}
