// Placeholder for a library internal (emoji2's EmojiProcessor.EmojiProcessCallback: b and d stand for getResult and handleEmoji; SingAlongKeyListener) that no app job reaches.
package emoji;

public interface EmojiProcessCallback {
    Object b();

    boolean d(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer rasterizer);
}
