// Placeholder for a library internal (Lottie's shared path-measure state, app/registry/ShapeList) that no app job reaches.
package d0;

public class d_2 {
}
