// Placeholder for a library internal (androidx.core's Pools.Pool handed to Glide's EngineJob, DispatchingHolder) that no app job reaches.
package app.audio;

public interface l0_2 {
}
