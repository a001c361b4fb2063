// Placeholder for a library internal (a fragment special-effects animation-end holder, DispatchRunnable case 1) that no app job reaches.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class e_2 {
    public ViewGroup b;
    public View c;
    public e_2 d;

    public void d() {
    }
}
