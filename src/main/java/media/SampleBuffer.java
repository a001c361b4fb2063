// Placeholder for a library internal (media3's sample queue, DispatchRunnable case 20) that no app job reaches.
package media;

public class SampleBuffer {
    public androidx.fragment.app.u_2 session;
    public Object sessionKey;
    public Object sessionData;

    public void reset(boolean resetUpstreamFormat) {
    }
}
