package app.play.callback;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.login.NetworkErrorActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import app.util.EditTextAction;
import app.util.ScrollToEditRunnable;
import app.util.AppUpdater;
import app.util.ToastUtils;
import event.EventMessage;
import org.greenrobot.eventbus.EventBus;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;

    public ViewClickListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // kind decides what data must be. A mismatched object fails the cast with
        // ClassCastException.
        switch (kind) {
            case 0: {
                AlertDialog alertDialog = (AlertDialog) data;
                int initialIndex = SingAlongActivity.INITIAL_INDEX;
                alertDialog.dismiss();
                break;
            }
            case 2: {
                EditText editText = (EditText) data;
                v.post(new EditTextAction(editText, 0));
                break;
            }
            case 3: {
                ScrollToEditRunnable runnable = (ScrollToEditRunnable) data;
                // Runs the runnable 120 ms after the click rather than at once.
                v.postDelayed(runnable, 120L);
                break;
            }
            case 4: {
                AppUpdater appUpdater = (AppUpdater) data;
                appUpdater.progressDialog.dismiss();
                break;
            }
            default: {
                NetworkErrorActivity closeActivity = (NetworkErrorActivity) data;
                ConnectivityManager connManager = (ConnectivityManager) closeActivity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    // The screen closes only when an active network is connected. Otherwise a
                    // toast is shown and the screen stays open.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        EventBus.getDefault().post(EventMessage.of(1016));
                        closeActivity.finish();
                    } else {
                        ToastUtils.show(closeActivity.getResources().getString(R.string.network_error2));
                    }
                } else {
                    ToastUtils.show(closeActivity.getResources().getString(R.string.network_error2));
                }
            }
        }
    }
}
