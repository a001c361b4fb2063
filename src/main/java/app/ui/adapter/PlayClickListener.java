package app.ui.adapter;

import android.view.View;

import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;

import home.HomePage;
import home.PlayItemCallback;

public final class PlayClickListener implements View.OnClickListener {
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
                PlayItemCallback playItemCallback = (PlayItemCallback) this.adapter.wheelPicker;
                if (playItemCallback != null) {
                    HomePage homePage = playItemCallback.page;
                    String type = playResponse.getType();
                    if (!type.equals("1")) {
                        if (type.equals("2")) {
                            HotSongChartActivity.start(homePage.activity, 2, playResponse);
                        }
                    } else {
                        HotSongChartActivity.start(homePage.activity, 1, playResponse);
                    }
                    return;
                }
                return;
            default:
                PlayItemCallback playItemCallback2 = (PlayItemCallback) this.adapter.wheelPicker;
                if (playItemCallback2 != null) {
                    HomePage homePage2 = playItemCallback2.page;
                    String type2 = playResponse.getType();
                    if (!type2.equals("1")) {
                        if (type2.equals("2")) {
                            HotSongChartActivity.start(homePage2.activity, 2, playResponse);
                        }
                    } else {
                        HotSongChartActivity.start(homePage2.activity, 1, playResponse);
                    }
                    return;
                }
                return;
        }
    }
}
