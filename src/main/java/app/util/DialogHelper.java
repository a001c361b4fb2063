package app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog helpers (R8 had parked them in Glide's package): a one-button notice, a confirm dialog
 * and a two-choice dialog. Each button dismisses the dialog, then runs its action if there is one.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** One-button notice; action runs when the button is tapped. */
    public static AlertDialog showNotice(Context context, String title, String message, String buttonText, Runnable action) {
        return showChoice(context, title, message, null, buttonText, null, action);
    }

    /** Confirm dialog with a cancel button; onConfirm runs on confirm only. */
    public static AlertDialog showConfirm(Context context, String title, String message, String confirmText, Runnable onConfirm) {
        return showChoice(context, title, message, context.getString(android.R.string.cancel), confirmText, null, onConfirm);
    }

    /** Two-choice dialog; a null negativeText leaves out the negative button. */
    public static AlertDialog showChoice(Context context, String title, String message, String negativeText, String positiveText,
                                     Runnable onNegative, Runnable onPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogDismissListener(dialog, onPositive, 1));
        if (negativeText != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog, onNegative, 0));
        }
        return dialog;
    }
}
