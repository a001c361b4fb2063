package listener;

import android.content.Intent;
import android.view.View;

import com.pritanex.app.ui.activity.function.SearchActivity;
import com.pritanex.app.ui.activity.function.SubmitSongActivity;

/**
 * SearchActivity's buttons: 0 clears the search box, 1 goes back, 2 clears the search history,
 * 3 searches the box's text and puts it first in the history, 4 opens SubmitSongActivity to ask
 * for a missing song.
 */
public final class IndexClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final int kind;

    public IndexClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SearchActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.searchInput.setText("");
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                activity.historyList.clear();
                activity.updateHistoryView();
                return;
            case 3:
                String keyword = activity.searchInput.getText().toString().trim();
                if (!keyword.isEmpty()) {
                    activity.currentKeyword = keyword;
                    activity.historyList.remove(keyword);
                    activity.historyList.add(0, keyword);
                }
                activity.search(keyword, true);
                return;
            default:
                activity.startActivity(new Intent(activity, SubmitSongActivity.class));
        }
    }
}
