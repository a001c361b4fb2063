// Placeholder for a library internal (Glide's ResourceDecoder, app/registry/TypeMapping) that no app job reaches.
package l6;

public interface j_2 {
}
