// Placeholder for a library internal (media3's sample queue buffer, TrackedInputReader) that no app job reaches.
package buffer;

public class ByteQueue {
}
