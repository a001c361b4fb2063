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

import r2.q0_2;
import r2.v0_2;
import r2.w0_2;
import player.ExoPlayerImpl;
import player.TrackSelectionParameters;
import player.BasePlayer;

/**
 * One listener class serves two unrelated click actions, chosen by kind. The four Object fields
 * are cast differently per kind, so the constructor arguments must match the types that kind
 * expects.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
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
                // For kind 0 the arguments are the activity, the content EditText, a one-element
                // selection array and the dialog, in that order.
                SingAlongActivity activity = (SingAlongActivity) this.first;
                EditText etFeedbackContent = (EditText) this.second;
                int[] selectedType = (int[]) this.third;
                AlertDialog dialog = (AlertDialog) this.fourth;

                String feedbackContent = etFeedbackContent.getText().toString().trim();
                // This is read before the empty check, so selectedType[0] must index
                // pendingLightKeys even when the submission is rejected.
                String selectedReportType = ((ReportTypeResponse) activity.pendingLightKeys.get(selectedType[0])).getValue();

                if (feedbackContent.isEmpty()) {
                    ToastUtils.show("请输入详细描述");
                    return;
                }

                // With a blank music sheet id nothing is sent, no message is shown and the dialog
                // stays open.
                if (StringUtils.isNotBlank(activity.music.getMusicSheetId())) {
                    ReportRequest request = new ReportRequest(
                            selectedReportType,
                            "music_sheet",
                            activity.music.getMusicSheetId(),
                            feedbackContent
                    );

                    RetrofitClient.getInstance().getApiService()
                            .report(request)
                            .enqueue(new FeedbackCallback(activity, dialog));
                }
                return;

            default:
                // For any other kind, first to fourth must be t4.f_2, q0_2, v0_2 and t4.o_2.
                t4.f_2 host = (t4.f_2) this.first;
                q0_2 composition = (q0_2) this.second;
                v0_2 albumArtistId = (v0_2) this.third;
                t4.o_2 mediaSourceFactory = (t4.o_2) this.fourth;

                BasePlayer player = (BasePlayer) composition;
                // If s(29) is false, this returns without changing anything and without
                // dismissing.
                if (!player.s(29)) {
                    return;
                }

                ExoPlayerImpl playerImpl = (ExoPlayerImpl) player;
                TrackSelectionParameters controlDispatcher = playerImpl.Q();
                controlDispatcher.getClass();
                TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder(controlDispatcher);

                w0_2 override = new w0_2(albumArtistId, ImmutableList.of(mediaSourceFactory.b));
                v0_2 key = override.a;
                builder.a(key.c);
                // The override is keyed by its v0_2, so it replaces any earlier entry for the same
                // key in builder.q.
                builder.q.put(key, override);

                builder.e(mediaSourceFactory.a.b.c);

                playerImpl.b0(new TrackSelectionParameters(builder));

                String shareArtistId = mediaSourceFactory.c;
                // shareArtistId is stored only when host.f is 0. Every path that gets past the
                // s(29) check dismisses host.e.k.
                switch (host.f) {
                    case 0:
                        host.g.f.e[1] = shareArtistId;
                        break;
                    default:
                        break;
                }

                host.e.k.dismiss();
        }
    }
}
