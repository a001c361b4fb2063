// Placeholder for a library internal (emoji2's emoji-process callback, SingAlongKeyListener) that no app job reaches.
package androidx.emoji2.text;

public interface q_2 {
    Object b();

    boolean d(CharSequence charSequence, int start, int end, y_2 rasterizer);
}
