// Placeholder for a library internal (emoji2's TypefaceEmojiRasterizer with its package-private flags, SingAlongKeyListener) that no app job reaches.
package androidx.emoji2.text;

public class y_2 {
    public int c;
}
