// Placeholder for a library internal (a library callback interface MultiTypeDelegate implements with no method of its own; its obfuscated package held material's text-field end-icon delegates) that no app job reaches.
package textfield;

public interface TextFieldMarkerCallback {
}
