/*
 * Handles the version-check response by showing an update dialog when an update with a download
 * URL exists. The dialog and its progress views are stored in the shared AppUpdater fields, so
 * code working on that updater can later show download progress in them. Cancel and confirm clicks
 * are delegated to ViewClickListener and MultiActionClickListener, each given the updater.
 */
package app.util;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;


import app.play.callback.ViewClickListener;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.VersionResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import app.ui.action.MultiActionClickListener;

public final class VersionCheckCallback extends ApiCallback<VersionResponse> {

    public final AppUpdater updater;

    public VersionCheckCallback(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onSuccess(VersionResponse response, BaseResponse baseResponse) {
        // nothing to update
        if (response == null || !response.isHasUpdate() || response.getLatestVersion() == null
                // no download url
                || !StringUtils.isNotEmpty(response.getLatestVersion().getDownloadUrl())) {
            // Ends silently with no dialog on a null response, no update flag, no latestVersion or
            // an empty download URL.
            return;
        }

        // build the update dialog
        AppUpdater u = updater;
        // u.activity must already be set, since it is both the dialog's context and the inflater's
        // source.
        AlertDialog.Builder builder = new AlertDialog.Builder(u.activity);
        LayoutInflater inflater = LayoutInflater.from(u.activity);
        View dialogView = inflater.inflate(R.layout.dialog_version_update, null);
        builder.setView(dialogView);

        // forced updates cannot be cancelled
        builder.setCancelable(!response.isForceUpdate());
        // progressDialog holds this update dialog itself; the transparent window background lets
        // the inflated layout draw its own shape.
        u.progressDialog = builder.create();
        u.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        u.progressDialog.show();

        // set the width
        WindowManager.LayoutParams params = u.progressDialog.getWindow().getAttributes();
        int screenWidth = AppGlobals.screenWidth();
        // The size is set after show(). Example: a 1080 px wide screen gives a 324 px wide dialog,
        // and the height wraps the content.
        params.width = (int) (screenWidth * 0.3);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // centered
        params.gravity = Gravity.CENTER;
        // The edited attributes take effect only once they are written back to the window.
        u.progressDialog.getWindow().setAttributes(params);

        // bind view
        LinearLayout cancelLayout = dialogView.findViewById(R.id.layout_cancel);
        TextView titleTextView = dialogView.findViewById(R.id.tvTitle);
        TextView updateInfoTextView = dialogView.findViewById(R.id.tvUpdateInfo);
        AppCompatButton cancelButton = dialogView.findViewById(R.id.btnCancel);
        AppCompatButton confirmButton = dialogView.findViewById(R.id.btnConfirm);
        u.progressLayout = dialogView.findViewById(R.id.layout_progress);
        u.progressBar = dialogView.findViewById(R.id.progressBar);
        u.progressText = dialogView.findViewById(R.id.tvProgress);

        // title and update notes
        titleTextView.setText("发现新版本");

        // Falls back to a default note text when the update content is empty.
        if (response.getLatestVersion() != null &&
                StringUtils.isNotEmpty(response.getLatestVersion().getUpdateContent())) {
            updateInfoTextView.setText(response.getLatestVersion().getUpdateContent());
        } else {
            updateInfoTextView.setText("1、应用升级");
        }

        // hide cancel for forced updates
        if (response.isForceUpdate()) {
            // For a forced update this hidden cancel area and the non-cancelable dialog leave
            // confirm as the only button.
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
        }
        // Attached even when hidden; it only matters for optional updates.
        cancelLayout.setOnClickListener(new ViewClickListener(4, u));

        // confirm button
        confirmButton.setOnClickListener(new MultiActionClickListener(
                u, 7, response
        ));
    }

    @Override
    public void onError(ApiError error) {
        String message = error.message;
    }

}
