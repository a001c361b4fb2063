// Placeholder for a library internal (Glide's EngineJobListener, DispatchingHolder) that no app job reaches.
package engine;

public interface EngineJobListener {
}
