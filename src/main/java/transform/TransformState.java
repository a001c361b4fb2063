// Placeholder for a library internal (the state passed to StringUtils.onTransformChanged) that no app job reaches.
package transform;

public class TransformState {
}
