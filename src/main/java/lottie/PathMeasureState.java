// Placeholder for a library internal (Lottie's shared path-measure state, s5.g, which app/registry/ShapeList uses) that no app job reaches.
package lottie;

public class PathMeasureState {
}
