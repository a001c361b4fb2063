// Placeholder for a library internal (Lottie's AnimatableValue, app/registry/SampleTimeline) that no app job reaches.
package m5;

import java.util.List;

public interface e_2 {
    com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation n();

    List p();

    boolean q();
}
