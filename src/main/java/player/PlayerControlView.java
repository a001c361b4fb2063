// Placeholder for a library internal (media3-ui's PlayerControlView, ViewClickListener cases 8-11, FeedbackSubmitListener default case) that no app job reaches.
package player;

import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.common.Player;

public class PlayerControlView {
    public Player player;
    public SettingsAdapter f;
    public SettingsAdapter g;
    public TrackSelectionAdapter i;
    public PopupWindow k;
    public View z;

    public static void a(PlayerControlView controller) {
    }

    public Resources getResources() {
        return null;
    }

    public void e(Object adapter, View anchor) {
    }
}
