/*
 * Handles clicks for many views through one listener: kind, fixed at construction, selects the
 * action, and data holds the object that action works on. Actions include dismissing dialogs,
 * posting runnables to the clicked view, clearing or unmasking text fields, changing a player's
 * track selection and settings popups, and checking connectivity before closing a
 * NetworkErrorActivity. That last one runs for any kind without its own case. data is cast to the
 * class the kind expects, so a wrong object throws ClassCastException.
 */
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

import app.util.EditTextAction;
import app.util.ScrollToEditRunnable;
import app.util.AppUpdater;
import app.util.ToastUtils;
import event.EventMessage;
import org.greenrobot.eventbus.EventBus;

import androidx.media3.common.Player;
import player.ExoPlayerImpl;
import player.TrackSelectionParameters;
import player.BasePlayer;
import player.PlayerControlView;
import player.PlayerControlViewLayoutManager;
import player.SettingViewHolder;
import player.SettingsAdapter;
import player.TrackSelectionAdapter;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;

    public ViewClickListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                AlertDialog alertDialog = (AlertDialog) data;
                alertDialog.dismiss();
                break;
            }
            case 1: {
                datepicker.DatePickerInternal entry = (datepicker.DatePickerInternal) data;
                entry.G();
                throw null;
            }
            case 2: {
                EditText editText = (EditText) data;
                // Posting defers the EditTextAction until the view's message queue runs it, after
                // this click handler returns.
                v.post(new EditTextAction(editText, 0));
                break;
            }
            case 3: {
                ScrollToEditRunnable runnable = (ScrollToEditRunnable) data;
                // The runnable runs 120 ms after the click, on the view's thread.
                v.postDelayed(runnable, 120L);
                break;
            }
            case 4: {
                AppUpdater appUpdater = (AppUpdater) data;
                appUpdater.progressDialog.dismiss();
                break;
            }
            case 5: {
                textfield.ClearTextEndIconDelegate handle = (textfield.ClearTextEndIconDelegate) data;
                // Nothing happens when the delegate has no field i. Otherwise the text is cleared
                // if present, and p is called even when the text is null.
                EditText inputField = handle.i;
                if (inputField != null) {
                    Editable editable = inputField.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    handle.p();
                }
                break;
            }
            case 6: {
                textfield.DropdownMenuEndIconDelegate progress = (textfield.DropdownMenuEndIconDelegate) data;
                progress.t();
                break;
            }
            case 7: {
                textfield.PasswordToggleEndIconDelegate changeObserver = (textfield.PasswordToggleEndIconDelegate) data;
                TextView textField = changeObserver.f;
                if (textField == null) {
                    break;
                }
                // The selection end is read before the transformation changes and set again
                // afterwards, so the cursor stays put. getSelectionEnd returns -1 when there is no
                // selection, and then nothing is restored.
                int cursorEndPosition = textField.getSelectionEnd();
                TextView currentField = changeObserver.f;
                // A field showing PasswordTransformationMethod is unmasked; any other state,
                // including none, becomes masked.
                if (currentField != null && currentField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    changeObserver.f.setTransformationMethod(null);
                } else {
                    changeObserver.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (cursorEndPosition >= 0) {
                    changeObserver.f.setSelection(cursorEndPosition);
                }
                changeObserver.p();
                break;
            }
            case 8: {
                PlayerControlView controller = (PlayerControlView) data;
                PlayerControlView.a(controller);
                break;
            }
            case 9: {
                TrackSelectionAdapter adapter = (TrackSelectionAdapter) data;
                PlayerControlView controller = adapter.g;
                Player player = controller.player;
                // Nothing changes unless a player exists and s(29) returns true; otherwise the
                // popup also stays open.
                if (player == null || !((BasePlayer) player).s(29)) {
                    break;
                }
                TrackSelectionParameters trackInfo = ((ExoPlayerImpl) controller.player).Q();
                Player currentPlayer = controller.player;
                // The builder starts from the current parameters, so only the values set by a(1)
                // and e(1) differ in what is applied.
                TrackSelectionParameters.Builder trackInfoBuilder = new TrackSelectionParameters.Builder(trackInfo);
                trackInfoBuilder.a(1);
                trackInfoBuilder.e(1);
                TrackSelectionParameters trackInfoData = new TrackSelectionParameters(trackInfoBuilder);
                ((ExoPlayerImpl) currentPlayer).b0(trackInfoData);
                // Slot 1 of f.e is set to the exo_track_selection_auto string before popup k is
                // dismissed.
                controller.f.e[1] = controller.getResources().getString(R.string.exo_track_selection_auto);
                controller.k.dismiss();
                break;
            }
            case 10: {
                SettingViewHolder holder = (SettingViewHolder) data;
                PlayerControlView controller = holder.x;
                RecyclerView.Adapter adapter = holder.s;
                // previousPosition stays -1 unless the holder's adapter s is the one currently set
                // on recycler view r and G returns a position for the holder.
                int previousPosition = -1;
                if (adapter != null) {
                    RecyclerView recyclerView = holder.r;
                    if (recyclerView != null) {
                        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
                        if (currentAdapter != null) {
                            int currentPosition = holder.r.G(holder);
                            if (currentPosition != -1 && holder.s == currentAdapter) {
                                previousPosition = currentPosition;
                            }
                        }
                    }
                }
                View clickedView = controller.z;
                // Position 0 opens adapter g and position 1 opens adapter i through controller.e,
                // anchored at view z. getClass() makes a null z throw NullPointerException first.
                // Any other position, including -1, just dismisses k.
                if (previousPosition == 0) {
                    SettingsAdapter settingsItem = controller.g;
                    clickedView.getClass();
                    controller.e(settingsItem, clickedView);
                } else if (previousPosition == 1) {
                    TrackSelectionAdapter mainSettings = controller.i;
                    clickedView.getClass();
                    controller.e(mainSettings, clickedView);
                } else {
                    controller.k.dismiss();
                }
                break;
            }
            case 11: {
                TrackSelectionAdapter adapter = (TrackSelectionAdapter) data;
                PlayerControlView controller = adapter.g;
                Player player = controller.player;
                // Same guard as kind 9, but a(3) and p = -3 are set instead, and the f.e label is
                // left unchanged.
                if (player != null && ((BasePlayer) player).s(29)) {
                    TrackSelectionParameters trackInfo = ((ExoPlayerImpl) controller.player).Q();
                    Player currentPlayer = controller.player;
                    TrackSelectionParameters.Builder trackInfoBuilder = new TrackSelectionParameters.Builder(trackInfo);
                    trackInfoBuilder.a(3);
                    trackInfoBuilder.p = -3;
                    TrackSelectionParameters trackInfoData = new TrackSelectionParameters(trackInfoBuilder);
                    ((ExoPlayerImpl) currentPlayer).b0(trackInfoData);
                    controller.k.dismiss();
                }
                break;
            }
            case 12: {
                PlayerControlViewLayoutManager overlayControls = (PlayerControlViewLayoutManager) data;
                // g() runs on every click. The exo_overflow_show and exo_overflow_hide ids then
                // start animator q or r; any other id does nothing more.
                overlayControls.g();
                if (v.getId() == R.id.exo_overflow_show) {
                    overlayControls.q.start();
                } else if (v.getId() == R.id.exo_overflow_hide) {
                    overlayControls.r.start();
                }
                break;
            }
            default: {
                NetworkErrorActivity closeActivity = (NetworkErrorActivity) data;
                ConnectivityManager connManager = (ConnectivityManager) closeActivity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                // The activity finishes only when an active network reports isConnected(). A null
                // ConnectivityManager, no active network or a disconnected one all show the
                // network_error2 toast and keep it open.
                if (connManager != null) {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // The 1016 message is posted on the default EventBus before finish() is
                        // called.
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
