/*
 * Tests the version check that launching MainActivity runs against the test backend, through
 * Robolectric's DownloadManager, dialog and package-manager shadows. The first test declines the
 * update dialog, starts Main again and accepts it. It then feeds progress and completion into the
 * shadow download and checks the install flow: the unknown-sources settings come first, and the
 * install intent follows only on resume once installs are allowed. The second test sets
 * forceUpdate on the backend's release and clears it in finally, so later tests see the release
 * without it.
 */
package com.pritanex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The home screen checks the version: the update dialog, the download and the install (BaseActivity.checkAppVersion). */
public class AppUpdateTest extends AppTest {

    /**
     * Waits until a showing dialog has a btnConfirm view, so a dialog without that button never
     * satisfies the wait.
     */
    static Dialog updateDialog() {
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btnConfirm) != null);
        return dialog();
    }

    @Test
    public void downloadsTheNewVersionAndInstallsItOnceAllowed() {
        loggedIn("13900000731");
        launch(MainActivity.class);
        Dialog update = updateDialog();
        assertTrue(texts(update.getWindow().getDecorView()).containsAll(java.util.List.of("发现新版本", "1、修复已知问题")));
        // Cancelling only dismisses the dialog: the shadow's request count of 0 shows nothing was
        // enqueued.
        update.findViewById(R.id.layout_cancel).performClick();
        assertFalse(update.isShowing());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // The next start asks again. On a device download ids start at 1: the system has had one before.
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/earlier")));
        // Built here rather than with launch so the controller is kept for the pause and resume
        // below. The earlier enqueue makes the app's request id 1, the id that getRequest, the
        // broadcast extra and the content URI all use.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        update = updateDialog();
        update.findViewById(R.id.btnConfirm).performClick();
        DownloadManager.Request request = shadowOf(downloads).getRequest(1);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        // The APK is fetched from the backend's base URL, and the file is saved under the Download
        // folder with the asserted name.
        assertEquals(backend.url() + "app/file/apk/pritanex-1.1.0.apk", download.getUri().toString());
        assertTrue(download.getDestination().getPath().endsWith("/Download/demoapp_1.0_to_1.1.0.apk"));

        // 800 of 2000 bytes gives 800 * 100 / 2000 = 40, hence "40%". The 300 ms idle lets the app
        // read the shadow's progress and show it in the dialog.
        download.setTotalSize(2000);
        download.setBytesSoFar(800);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        idle(300);
        assertEquals(View.VISIBLE, update.findViewById(R.id.layout_progress).getVisibility());
        assertEquals("40%", ((TextView) update.findViewById(R.id.tvProgress)).getText().toString());

        download.setBytesSoFar(2000);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Sent as the download service, which holds the permission the app's receiver asks of its sender.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L),
                "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS");
        // Completion closes the dialog. Installs are not yet allowed, so the app opens the
        // unknown-sources screen for its own package instead of installing.
        idle(100);
        assertFalse(update.isShowing());
        Intent settings = started(main);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.pritanex.app", settings.getDataString());

        // With installs allowed, only the pause and resume cause the install intent to start. The
        // read grant lets the installer open the download's content URI.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        Intent install = started(main);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://downloads/all_downloads/1", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        // A forced update hides the cancel row and makes the dialog non-cancelable, so back and
        // outside touches cannot close it.
        backend.release().addProperty("forceUpdate", true);
        try {
            loggedIn("13900000732");
            launch(MainActivity.class);
            Dialog update = updateDialog();
            assertEquals(View.GONE, update.findViewById(R.id.layout_cancel).getVisibility());
            assertFalse(shadowOf(update).isCancelable());
        } finally {
            // Restored even when an assertion fails, so the release goes back to a normal update.
            backend.release().addProperty("forceUpdate", false);
        }
    }
}
