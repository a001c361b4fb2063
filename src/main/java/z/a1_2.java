// Placeholder for a library internal (a CameraX quirk, app/registry/ComponentRegistry) that no app job reaches.
package z;

public class a1_2 {
}
