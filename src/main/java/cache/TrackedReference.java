// Placeholder for a library internal (Glide's tracked resource reference, DispatchRunnable case 24) that no app job reaches.
package cache;

public interface TrackedReference {
}
