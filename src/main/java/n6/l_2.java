// Placeholder for a library internal (Glide's EngineJobListener, DispatchingHolder) that no app job reaches.
package n6;

public interface l_2 {
}
