// Placeholder for a library internal (DialogFragment with the private members the decompile named, DispatchingHolder) that no app job reaches.
package fragment;

import android.app.Dialog;
import android.view.View;

public class DialogFragment {
    public boolean Y;
    public Dialog L0;

    public View C() {
        return null;
    }
}
