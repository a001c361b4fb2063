// Placeholder for a library internal (Glide's unit transcoder, app/registry/ModelHolder) that no app job reaches.
package z6;

public class c_2 {
    public c_2(int kind) {
    }
}
