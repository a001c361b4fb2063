// Placeholder for a library internal (media3's Id3Decoder.FramePredicate, MultiTypeDelegate) that no app job reaches.
package extractor;

public interface Id3FramePredicate {
    boolean a(int majorVersion, int id0, int id1, int id2, int id3);
}
