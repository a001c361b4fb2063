/*
 * One click listener with two behaviors picked by kind. With kind 0 it reads the typed feedback
 * and the chosen report type, and rejects blank text with a toast. When the activity's music also
 * has a non-blank sheet id, it sends a ReportRequest asynchronously and leaves the response to
 * FeedbackCallback. With any other kind it copies the player's current TrackSelectionParameters,
 * adds an override for one track, hands the result back to the player, then updates host and
 * dismisses host.e.k. The four Object fields are cast only inside onClick, so wrong types or order
 * in the constructor fail there with ClassCastException.
 */
package app.play.callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtils;
import app.util.StringUtils;

import com.pritanex.app.bean.request.ReportRequest;
import com.pritanex.app.bean.response.ReportTypeResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

import com.google.common.collect.ImmutableList;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import player.ExoPlayerImpl;
import player.TrackInformation;
import player.TrackSelectionAdapter;
import player.TrackSelectionParameters;
import player.BasePlayer;

public final class FeedbackSubmitListener implements View.OnClickListener {
    /**
     * 0 selects the feedback branch; every other value, negatives included, takes the track
     * branch.
     */
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public FeedbackSubmitListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                SingAlongActivity activity = (SingAlongActivity) this.first;
                EditText etFeedbackContent = (EditText) this.second;
                int[] selectedType = (int[]) this.third;
                AlertDialog dialog = (AlertDialog) this.fourth;

                // trim() makes whitespace-only input count as empty, so "   " is rejected just
                // like "".
                String feedbackContent = etFeedbackContent.getText().toString().trim();
                // This is read before the empty check, so selectedType[0] must index
                // reportTypes even when the submission is rejected.
                String selectedReportType = ((ReportTypeResponse) activity.reportTypes.get(selectedType[0])).getValue();

                if (feedbackContent.isEmpty()) {
                    ToastUtils.show("请输入详细描述");
                    return;
                }

                // When the sheet id is blank the click ends here with no request, no toast and the
                // dialog still open.
                if (StringUtils.isNotBlank(activity.music.getMusicSheetId())) {
                    ReportRequest request = new ReportRequest(
                            selectedReportType,
                            "music_sheet",
                            activity.music.getMusicSheetId(),
                            feedbackContent
                    );

                    // enqueue returns at once, and this branch never dismisses the dialog itself,
                    // so anything after the response happens through FeedbackCallback, which gets
                    // the activity and dialog.
                    RetrofitClient.getInstance().getApiService()
                            .report(request)
                            .enqueue(new FeedbackCallback(activity, dialog));
                }
                return;

            default:
                // For any other kind, first to fourth must be a TrackSelectionAdapter, Player, TrackGroup and TrackInformation.
                TrackSelectionAdapter host = (TrackSelectionAdapter) this.first;
                Player currentPlayer = (Player) this.second;
                TrackGroup trackGroup = (TrackGroup) this.third;
                TrackInformation trackInfo = (TrackInformation) this.fourth;

                BasePlayer player = (BasePlayer) currentPlayer;
                // When s(29) is false the method returns before touching the player's parameters,
                // and the dialog stays open.
                if (!player.s(29)) {
                    return;
                }

                ExoPlayerImpl playerImpl = (ExoPlayerImpl) player;
                // Starting the builder from the current parameters keeps every other setting, so
                // only the entries changed below differ; getClass() throws NullPointerException if
                // Q() returned null.
                TrackSelectionParameters controlDispatcher = playerImpl.Q();
                controlDispatcher.getClass();
                TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder(controlDispatcher);

                TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, ImmutableList.of(trackInfo.trackIndex));
                TrackGroup key = override.mediaTrackGroup;
                builder.a(key.type);
                // The override is keyed by its TrackGroup, so it replaces any earlier entry for the same
                // key in builder.q.
                builder.q.put(key, override);

                builder.e(trackInfo.tracksGroup.mediaTrackGroup.type);

                // The player gets the new parameters before host is updated and the dialog
                // dismissed.
                playerImpl.b0(new TrackSelectionParameters(builder));

                String trackName = trackInfo.trackName;
                // trackName is stored only when host.f is 0. Every path that gets past the
                // s(29) check dismisses host.e.k.
                switch (host.f) {
                    case 0:
                        host.g.f.e[1] = trackName;
                        break;
                    default:
                        break;
                }

                host.e.k.dismiss();
        }
    }
}
