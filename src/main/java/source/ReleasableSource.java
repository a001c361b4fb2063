// Placeholder for a library internal (media3's loader release callback, DispatchRunnable case 20) that no app job reaches.
package source;

public interface ReleasableSource {
}
