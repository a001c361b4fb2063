// Placeholder for a library internal (a kind-numbered library object DispatchingHolder.create builds) that no app job reaches.
package media;

public class KindNumberedObject {
    public KindNumberedObject(int kind) {
    }
}
