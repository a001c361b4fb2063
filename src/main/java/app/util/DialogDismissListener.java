/*
 * Click listener that closes a dialog and then runs an optional callback. Every actionType,
 * including unrecognised values, takes the same path: dismiss first, then the callback. The
 * callback therefore always runs after the dialog has been dismissed.
 */
package app.util;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements android.view.View.OnClickListener {

    public final AlertDialog dialog;
    public final Runnable onDismissed;
    public final int actionType;

    public DialogDismissListener(AlertDialog dialog, Runnable onDismissed, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
        this.onDismissed = onDismissed;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (actionType) {
            case 0:
                dialog.dismiss(); if (onDismissed != null) onDismissed.run(); break;

            case 1:
                dialog.dismiss(); if (onDismissed != null) onDismissed.run(); break;

            case 2:
                dialog.dismiss(); if (onDismissed != null) onDismissed.run(); break;
            default:
                dialog.dismiss();
                if (onDismissed != null) onDismissed.run();
                break;
        }
    }
}
