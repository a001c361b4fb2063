/*
 * Runs one of three deferred main-screen actions picked by mode: 0 passes the side menu to
 * drawerLayout.closeDrawer and posts a logout request with LogoutCallback, 1 stops the refresh spinner, and
 * any other value sizes topLayout to the first item of topRecycleView.
 */
package app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.MainActivity;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ActionRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                // 让顶部布局高度与第一个条目的高度一致
                MainActivity activity = this.activity;
                // Nothing changes if topRecycleView.findViewHolderForAdapterPosition(0) returns null, topLayout is null or the
                // item height is 0 or less, which covers running before the first layout. With
                // LinearLayout params the weight is also set to 0, so a copied height such as 180
                // px is not overridden by weight sharing.
                RecyclerView.ViewHolder holder = activity.topRecycleView.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    if (activity.topLayout != null) {
                        View itemView = holder.itemView;
                        int height = itemView.getHeight();
                        if (height > 0) {
                            ViewGroup.LayoutParams params = activity.topLayout.getLayoutParams();
                            if (params instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                                lp.height = height;
                                lp.weight = 0.0F;
                                activity.topLayout.setLayoutParams(lp);
                            } else {
                                params.height = height;
                                activity.topLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                break;
            case 1:
                this.activity.swipeRefresh.setRefreshing(false);
                break;
            case 0:
                activity = this.activity;
                activity.drawerLayout.closeDrawer(activity.navDrawer);
                RetrofitClient.getInstance().getApiService().logout().enqueue(new LogoutCallback(activity));
        }
    }
}
