// Placeholder for a library internal (Lottie's AnimatableValue, app/registry/SampleTimeline) that no app job reaches.
package lottie;

import java.util.List;

public interface AnimatableValue {
    com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation n();

    List p();

    boolean q();
}
