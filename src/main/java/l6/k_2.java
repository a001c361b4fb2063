// Placeholder for a library internal (Glide's ResourceEncoder, app/registry/TypeHandlerEntry) that no app job reaches.
package l6;

public interface k_2 {
}
