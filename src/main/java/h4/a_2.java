// Placeholder for a library internal (media3's CuesWithTiming, SampleTimeline and MultiTypeDelegate) that no app job reaches.
package h4;

public class a_2 {
    public com.google.common.collect.ImmutableList a;
    public long b;
    public long c;
    public long d;
}
