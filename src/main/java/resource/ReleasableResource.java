// Placeholder for a library internal (media3's extractor, DispatchRunnable case 20) that no app job reaches.
package resource;

public interface ReleasableResource {
    void release();
}
