// Placeholder for a library internal (Glide's EngineJobFactory fields, DispatchingHolder) that no app job reaches.
package n6;

public class k_2 {
    public Object a, b, c, d, e, f, g;
}
