// Placeholder for a library internal (media3's CuesResolver, app/registry/SampleTimeline) that no app job reaches.
package text;

public interface CuesResolver {
    com.google.common.collect.ImmutableList a(long positionUs);

    boolean b(CuesWithTiming cues, long time);

    long c(long time);

    void clear();

    long d(long time);

    void e(long time);
}
