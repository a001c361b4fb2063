// Placeholder for a library internal (media3's seek map, TrackedInputReader) that no app job reaches.
package extractor;

public interface PositionMap {
}
