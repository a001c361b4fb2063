// Placeholder for a library internal (Lottie's TrimPathContent, app/registry/ShapeList) that no app job reaches.
package lottie;

public class TrimPathContent {
    public boolean a;
    public Value d;
    public Value e;
    public Value f;

    public static class Value {
        public float k() {
            return 0f;
        }
    }
}
