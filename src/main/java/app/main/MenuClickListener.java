/*
 * Lets one listener class serve many main-screen controls, with menuId picking the action. Ids 0,
 * 1, 9, 11 and 12 open HotSongChartActivity with types 4, 5, 3, 1 and 2; ids 2 and 3 open
 * MyActivity, 4 and 5 ConnectPianoActivity, 6 SetActivity, 7 FeedbackActivity and 10
 * SearchActivity. Id 8 hands a confirmation to DialogHelper.showConfirm with ActionRunnable mode 0, and any other id
 * goes through the drawer branch.
 */
package app.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;
import com.pritanex.app.ui.activity.function.HotSongChartActivity;
import com.pritanex.app.ui.activity.function.SearchActivity;
import com.pritanex.app.ui.activity.menu.FeedbackActivity;
import com.pritanex.app.ui.activity.menu.MyActivity;
import com.pritanex.app.ui.activity.menu.SetActivity;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * No range check is made: any unlisted value, including a negative one, reaches the default
     * branch.
     */
    public final int menuId;
    public final MainActivity activity;
    public MenuClickListener(MainActivity activity, int menuId) {
        this.menuId = menuId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int menuId = this.menuId;
        MainActivity activity = this.activity;
        switch (menuId) {
            case 0:
                HotSongChartActivity.start(activity.activeInstance, 4, null);
                break;
            case 1:
                HotSongChartActivity.start(activity.activeInstance, 5, null);
                break;
            case 2:
                activity.startActivity(new Intent(activity.activeInstance, MyActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity.activeInstance, MyActivity.class));
                break;
            case 4:
                // Ids 4, 6 and 7 first close navDrawer on drawerLayout, while 5 and 10 start
                // their screen without that call; these intents use the activity itself, which
                // activeInstance also refers to.
                activity.drawerLayout.closeDrawer(activity.navDrawer);
                activity.startActivity(new Intent(activity, ConnectPianoActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, ConnectPianoActivity.class));
                break;
            case 6:
                activity.drawerLayout.closeDrawer(activity.navDrawer);
                activity.startActivity(new Intent(activity, SetActivity.class));
                break;
            case 7:
                activity.drawerLayout.closeDrawer(activity.navDrawer);
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            // The dialog texts come from string resources; the ActionRunnable in mode 0 is what
            // closes the drawer and sends the logout request.
            case 8:
                // 退出确认对话框
                app.util.DialogHelper.showConfirm(
                        activity.activeInstance, 
                        activity.getResources().getString(R.string.tip_text), 
                        activity.getResources().getString(R.string.exit_message), 
                        activity.getResources().getString(R.string.sure), 
                        new ActionRunnable(activity, 0)
                );
                break;
            case 9:
                HotSongChartActivity.start(activity.activeInstance, 3, null);
                break;
            case 10:
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
            case 11:
                // Types 1 and 2 pass hotChartResponse and newChartResponse as they are at
                // click time; the other chart types pass null.
                HotSongChartActivity.start(activity.activeInstance, 1, activity.hotChartResponse);
                break;
            case 12:
                HotSongChartActivity.start(activity.activeInstance, 2, activity.newChartResponse);
                break;
            default:
                // 切换侧滑抽屉
                DrawerLayout drawer = activity.drawerLayout;
                LinearLayout menuLayout = activity.navDrawer;
                // isDrawerOpen on the menu layout decides whether closeDrawer or openDrawer is
                // called on the drawer.
                if (drawer.isDrawerOpen(menuLayout)) {
                    activity.drawerLayout.closeDrawer(activity.navDrawer);
                } else {
                    activity.drawerLayout.openDrawer(activity.navDrawer);
                }
        }
    }
}
