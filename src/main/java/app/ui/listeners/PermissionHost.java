/*
 * Holder that keeps a reference to a ConnectPianoActivity in a final field.
 */
package app.ui.listeners;

import com.pritanex.app.ui.activity.function.ConnectPianoActivity;

public final class PermissionHost {
    public final ConnectPianoActivity activity;

    public PermissionHost(ConnectPianoActivity connectPianoActivity) {
        this.activity = connectPianoActivity;
    }
}
