// Placeholder for a library internal (emoji2's TypefaceEmojiRasterizer with its package-private flags, SingAlongKeyListener) that no app job reaches.
package emoji;

public class TypefaceEmojiRasterizer {
    public int c;
}
