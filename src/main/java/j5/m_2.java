// Placeholder for a library internal (a Lottie keyframe animation, app/registry/SampleTimeline) that no app job reaches.
package j5;

import java.util.List;

public class m_2 extends e_2 {
    public m_2(List keyframes) {
    }
}
