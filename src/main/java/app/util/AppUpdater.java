/*
 * Holds the state of one in-app update: the activity, the dialog views filled in by
 * VersionCheckCallback, the download id and manager, and a timeout task run on handler.
 * registerInstallReceiver listens for DownloadManager completion broadcasts. installApk hands the
 * package to the system installer and then tears down the timeout and the receiver, so a later
 * update can register afresh. cancelTimeout expects handler to be set whenever timeoutTask is.
 */
package app.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.DispatchRunnable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.audio.MultiBroadcastReceiver;

import app.main.BaseActivity;

import java.io.File;

public final class AppUpdater {

    public MultiBroadcastReceiver receiver;
    public Handler handler;
    public ProgressBar progressBar;
    public TextView progressText;
    public AlertDialog progressDialog;
    public LinearLayout progressLayout;
    public long downloadId;
    public DownloadManager downloadManager;
    public BaseActivity activity;
    public Uri apkUri;
    public DispatchRunnable timeoutTask;

    public void installApk(Uri uri) {
        Context ctx = activity;
        try {
            // File-scheme URIs are rewritten to content URIs through the app's FileProvider, whose
            // authority is the package name plus ".fileprovider", and the installer reads them
            // through the granted read permission. Content URIs pass through unchanged.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                File file = new File(uri.getPath());
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
            }
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开安装器");
        }
        // Teardown runs even when startActivity failed, so a failed install does not leave the
        // receiver or the timeout pending.
        cancelTimeout();
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws; that is swallowed so
                // that receiver is still cleared.
                ctx.unregisterReceiver(receiver);
            } catch (Exception ignore) { }
            receiver = null;
        }
    }

    // registers the download-complete receiver once
    public void registerInstallReceiver() {
        // Does nothing while a receiver exists; installApk resets the field so that a later
        // download can register again.
        if (receiver != null) return;
        receiver = new MultiBroadcastReceiver(2, this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // only the download provider holds this permission
        String senderPermission = "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
        // The receiver is exported because the completion broadcast comes from another process;
        // the sender permission limits which senders can deliver it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, senderPermission, null, Context.RECEIVER_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(activity, receiver, filter, senderPermission, null, ContextCompat.RECEIVER_EXPORTED);
        } else {
            ContextCompat.registerReceiver(activity, receiver, filter, senderPermission, null, ContextCompat.RECEIVER_EXPORTED);
        }
    }

    // stops the pending timeout task
    public void cancelTimeout() {
        // Copied to a local so that the null check and the removal act on the same task.
        DispatchRunnable t = timeoutTask;
        if (t != null) {
            handler.removeCallbacks(t);
            timeoutTask = null;
        }
    }
}
