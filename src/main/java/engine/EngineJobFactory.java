// Placeholder for a library internal (Glide's EngineJobFactory fields, DispatchingHolder) that no app job reaches.
package engine;

public class EngineJobFactory {
    public Object a, b, c, d, e, f, g;
}
