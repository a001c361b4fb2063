// Placeholder for a library internal (a library callback interface DispatchingHolder implements with no method of its own) that no app job reaches.
package g3;

public interface c_2 {
}
