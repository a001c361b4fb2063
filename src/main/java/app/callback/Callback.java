// Placeholder for a library internal (the callback interface EmptyCallback implements with no method) that no app job reaches.
package app.callback;

public interface Callback {
}
