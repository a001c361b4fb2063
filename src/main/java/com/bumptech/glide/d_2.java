package com.bumptech.glide;

import android.app.AlertDialog;
import android.content.Context;

import app.util.DialogDismissListener;

/**
 * The app's dialog helpers (R8 parked them in this package): a one-button notice, a confirm dialog
 * and a two-choice dialog. Each button dismisses the dialog, then runs its action if there is one.
 */
public abstract class d_2 {

    /** One-button notice; action runs when the button is tapped. */
    public static AlertDialog O(Context context, String title, String message, String buttonText, Runnable action) {
        return N(context, title, message, null, buttonText, null, action);
    }

    /** Confirm dialog with a cancel button; onConfirm runs on confirm only. */
    public static AlertDialog P(Context context, String title, String message, String confirmText, Runnable onConfirm) {
        return N(context, title, message, context.getString(android.R.string.cancel), confirmText, null, onConfirm);
    }

    /** Two-choice dialog; a null negativeText leaves out the negative button. */
    public static AlertDialog N(Context context, String title, String message, String negativeText, String positiveText,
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

    /** Debug and warning log lines (the camera logger R8 merged in here). */
    public static void n(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void S(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void r(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void T(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
