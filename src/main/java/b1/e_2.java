// Placeholder for a library internal (an ArrayMap cache, app/registry/ModelHolder) that no app job reaches.
package b1;

public class e_2 {
}
