// Placeholder for a library internal (media3's display helper and Lottie's cache-directory provider as SingAlongKeyListener's merged roles saw them) that no app job reaches.
package display;

import android.view.Display;

public class ListSelectionHolder {
    public Object context;

    public void setDisplay(Display display) {
    }
}
