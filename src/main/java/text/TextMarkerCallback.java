// Placeholder for a library internal (a library callback interface DispatchingHolder implements with no method of its own; its obfuscated package held media3's text CuesResolver) that no app job reaches.
package text;

public interface TextMarkerCallback {
}
