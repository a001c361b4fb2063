// Placeholder for a library internal (a media3 value MultiTypeDelegate casts to and returns unchanged; likely media3 mp4's Track, as its obfuscated package held FragmentedMp4Extractor and the mp4 extractors parse tracks through such an identity function) that no app job reaches.
package extractor;

public class Mp4Track {
}
