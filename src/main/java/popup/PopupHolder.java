// Placeholder for a library internal (ListPopupWindow's popup state, TouchInterceptListener default case) that no app job reaches.
package popup;

import android.os.Handler;
import android.widget.PopupWindow;

public class PopupHolder {
    public PopupTouchTask touchTask;
    public Handler handler;
    public PopupWindow popup;
}
