// Placeholder for a library internal (a library callback interface MultiTypeDelegate implements with no method of its own) that no app job reaches.
package g8;

public interface y_2 {
}
