// Placeholder for a library internal (a fragment special-effects animation-end holder, DispatchRunnable case 1) that no app job reaches.
package fragment;

import android.view.View;
import android.view.ViewGroup;

public class SpecialEffectsAnimationEnd {
    public ViewGroup b;
    public View c;
    public SpecialEffectsAnimationEnd d;

    public void d() {
    }
}
