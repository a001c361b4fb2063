// Placeholder for a library internal (Glide's TranscoderRegistry entry, app/registry/SampleTimeline) that no app job reaches.
package z6;

public class b_2 {
    public Class a;
    public Class b;
}
