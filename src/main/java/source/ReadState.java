// Placeholder for a library internal (media3 loader's read state, TrackedInputReader) that no app job reaches.
package source;

public class ReadState {
}
