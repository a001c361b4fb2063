/*
 * Opens the chart screen for a tapped play card. Both click kinds read the adapter's owner as a
 * MainPagingListener, take its activity and start HotSongChartActivity in mode 1 for type "1" or
 * mode 2 for type "2". Any other type, or a null owner, does nothing. The owner is read at click
 * time, so an owner set after binding still applies.
 */
package app.ui.adapter;

import android.view.View;

import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;

import app.main.MainPagingListener;
import com.pritanex.app.ui.activity.MainActivity;

public final class PlayClickListener implements View.OnClickListener {
    /**
     * 0 marks the card view's listener and 1 the container's; the two branches behave the same.
     */
    public final int kind;
    public final PlayAdapter adapter;
    public final PlayResponse response;

    public PlayClickListener(PlayAdapter playAdapter, int position, PlayResponse playResponse, int kind) {
        this.kind = kind;
        this.adapter = playAdapter;
        this.response = playResponse;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayResponse playResponse = this.response;
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException when the owner is not a MainPagingListener,
                // as with a picker-kind adapter.
                MainPagingListener playItemCallback = (MainPagingListener) this.adapter.owner;
                if (playItemCallback != null) {
                    MainActivity homePage = playItemCallback.activity;
                    String type = playResponse.getType();
                    if (!type.equals("1")) {
                        if (type.equals("2")) {
                            HotSongChartActivity.start(homePage, 2, playResponse);
                        }
                    } else {
                        HotSongChartActivity.start(homePage, 1, playResponse);
                    }
                    return;
                }
                return;
            default:
                MainPagingListener playItemCallback2 = (MainPagingListener) this.adapter.owner;
                if (playItemCallback2 != null) {
                    MainActivity homePage2 = playItemCallback2.activity;
                    String type2 = playResponse.getType();
                    if (!type2.equals("1")) {
                        if (type2.equals("2")) {
                            HotSongChartActivity.start(homePage2, 2, playResponse);
                        }
                    } else {
                        HotSongChartActivity.start(homePage2, 1, playResponse);
                    }
                    return;
                }
                return;
        }
    }
}
