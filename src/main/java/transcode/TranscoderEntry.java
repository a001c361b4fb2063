// Placeholder for a library internal (Glide's TranscoderRegistry entry, app/registry/SampleTimeline) that no app job reaches.
package transcode;

public class TranscoderEntry {
    public Class a;
    public Class b;
}
