// Placeholder for a library internal (an emoji2 helper built from a context, SingAlongKeyListener kind 23) that no app job reaches.
package emoji;

import android.content.Context;

public class EmojiContextHelper {
    public EmojiContextHelper(Context context, int kind) {
    }
}
