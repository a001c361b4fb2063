// Placeholder for a library internal (a kind-numbered library object DispatchingHolder.create builds) that no app job reaches.
package p0;

public class c_2 {
    public c_2(int kind) {
    }
}
