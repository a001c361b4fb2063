// Placeholder for a library internal (Glide's ViewTarget size determiner, PreDrawHandler kind 1) that no app job reaches.
package sizing;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public class ViewTargetHolder {
    public ArrayList listeners;
    public View view;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    public int resolveSize(int viewSize, int paramSize, int paddingSize) {
        return 0;
    }
}
