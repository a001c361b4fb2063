// Placeholder for a library internal (Fragment's onActivityResult, DispatchingHolder) that no app job reaches.
package androidx.fragment.app;

import android.content.Intent;

public class q_2 {
    public void p(int requestCode, int resultCode, Intent data) {
    }
}
