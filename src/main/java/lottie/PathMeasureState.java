// Placeholder for a library internal (Lottie's shared path-measure state, held by lottie/LottieUtils) that no app job reaches.
package lottie;

public class PathMeasureState {
}
