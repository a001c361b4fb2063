// Placeholder for a library internal (androidx.core's accessibility view command, codec/io/MultiTypeHolder) that no app job reaches.
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean collapseSheet(View view);
}
