// Placeholder for a library internal (Lottie's Keyframe, app/registry/SampleTimeline) that no app job reaches.
package lottie;

public class Keyframe {
    public boolean isStatic() {
        return false;
    }
}
