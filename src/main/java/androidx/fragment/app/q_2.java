// Placeholder for a library internal (Fragment's onActivityResult, DispatchingHolder, and onRequestPermissionsResult, SingAlongKeyListener) that no app job reaches.
package androidx.fragment.app;

import android.content.Intent;

public class q_2 {
    public void p(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
