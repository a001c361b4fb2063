// Placeholder for a library internal (a Lottie keyframe animation, app/registry/SampleTimeline) that no app job reaches.
package j5;

import java.util.List;

public class j_2 extends e_2 {
    public j_2(int kind, List keyframes) {
    }
}
