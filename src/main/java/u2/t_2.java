// Placeholder for a library internal (media3's TimestampAdjuster, MultiTypeDelegate) that no app job reaches.
package u2;

public class t_2 {
    public t_2(long firstSampleTimestampUs) {
    }
}
