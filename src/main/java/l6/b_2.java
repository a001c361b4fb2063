// Placeholder for a library internal (Glide's Encoder, app/registry/ClassBinding) that no app job reaches.
package l6;

public interface b_2 {
}
