/*
 * Posts toast work to the main-thread Handler so that callers on any thread can show messages.
 * show hands a null-safe message to a PermissionRequestCallback task. toastLong builds a standard
 * long Toast with the Context held in activityRef and does nothing when that reference is unset or
 * cleared.
 */
package app.util;

import app.ui.action.PermissionRequestCallback;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public abstract class ToastUtils {

    // main thread handler for posting toasts
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public static String lastMessage;
    public static long lastShownTime;

    // configure the toast
    public static final boolean enabled = true;
    public static int yOffset = 0x40;
    public static int gravity = 0x50;
    public static long duration = 0x4B0;
    public static android.widget.Toast toast;
    public static WeakReference activityRef;


    public static void show(String message) {
        // Null becomes an empty string, so the posted task always gets a non-null message.
        if (message == null) {
            message = "";
        }
        
        PermissionRequestCallback r = 
            new PermissionRequestCallback(4, 2, message);
        mainHandler.post(r);
    }

    /** A plain long toast on the main thread, shown with the context held in activityRef. */
    public static void toastLong(String message) {
        // The referent is read once on the calling thread and captured by the lambda, which keeps
        // it reachable until the toast runs.
        Object context = activityRef == null ? null : activityRef.get();
        if (context != null) {
            mainHandler.post(() -> Toast.makeText((android.content.Context) context, message, Toast.LENGTH_LONG).show());
        }
    }

}
