// Placeholder for a library internal (Lottie's shared path-measure state, app/registry/ShapeList) that no app job reaches.
package lottie;

public class PathMeasureState {
}
