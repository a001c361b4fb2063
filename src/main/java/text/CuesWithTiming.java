// Placeholder for a library internal (media3's CuesWithTiming, SampleTimeline and MultiTypeDelegate) that no app job reaches.
package text;

public class CuesWithTiming {
    public com.google.common.collect.ImmutableList a;
    public long b;
    public long c;
    public long d;
}
