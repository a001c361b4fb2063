// Placeholder for a library internal (DialogFragment with the private members the decompile named, DispatchingHolder) that no app job reaches.
package androidx.fragment.app;

import android.app.Dialog;
import android.view.View;

public class m_2 {
    public boolean Y;
    public Dialog L0;

    public View C() {
        return null;
    }
}
