// Placeholder for a library internal (Glide's unit transcoder, app/registry/ModelHolder) that no app job reaches.
package transcode;

public class UnitTranscoder {
    public UnitTranscoder(int kind) {
    }
}
