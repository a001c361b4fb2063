// Placeholder for a library internal (media3's extractor, i_2 case 20) that no app job reaches.
package resource;

public interface ReleasableResource {
    void release();
}
