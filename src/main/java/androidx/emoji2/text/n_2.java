// Placeholder for a library internal (an emoji2 helper built from a context, SingAlongKeyListener kind 23) that no app job reaches.
package androidx.emoji2.text;

import android.content.Context;

public class n_2 {
    public n_2(Context context, int kind) {
    }
}
