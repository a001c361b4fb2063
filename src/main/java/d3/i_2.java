// Placeholder for a library internal (media3's MediaCodecAdapter.Configuration, DispatchingHolder) that no app job reaches.
package d3;

public class i_2 {
    public TrackFormat c;

    public static class TrackFormat {
        public String m;
    }
}
