/*
 * Shows a paged two-column song list for one of five list kinds chosen by the "type" extra.
 * onCreate picks a layout: a chart layout with title, update cycle and full-height cover taken
 * from an optional PlayResponse for types 1 and 2, or a collection layout with a per-type title
 * and empty message for the others. A SongAdapter over the songs list is wrapped in a
 * LoadMoreAdapter. Every onResume calls loadSongs(true), which picks the endpoint and callback
 * class by type. The static onLoadSuccess and onLoadFailed then update the shared page, isLoading,
 * hasMore and songs state and toggle the empty view. EventBus codes 1006 and 1007 set or clear the
 * collected flag of the song at the posted position.
 */
package com.pritanex.app.ui.activity.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import action.ItemActionListener;
import app.ui.adapter.LoadMoreAdapter;
import app.ui.adapter.SongAdapter;
import app.main.BaseActivity;
import event.EventMessage;
import app.util.FontLoader;
import app.util.StringUtils;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.http.RetrofitClient;
import com.bumptech.glide.Glide;

import decoration.ColorItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import app.ui.listeners.BackgroundImageTarget;
import app.ui.listeners.ChartFetchCallback;
import app.ui.listeners.ChartFirstPageCallback;
import app.ui.listeners.ChartNextPageCallback;
import app.ui.listeners.ChartQueryCallback;
import app.ui.listeners.ChartRetryCallback;
import app.ui.listeners.HotSongChartListener;
import app.ui.listeners.HotSongClickListener;
import app.ui.listeners.HotSongRefreshRunnable;

public class HotSongChartActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public LinearLayout backLayout;
    public LinearLayout makeLayout;
    public RecyclerView songList;
    public LinearLayout emptyState;
    public TextView emptyText;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView backgroundImage;
    public ImageView emptyIcon;
    public LoadMoreAdapter chartAdapter;
    public SwipeRefreshLayout refreshLayout;
    public SongAdapter songAdapter;
    /**
     * Passed to SongAdapter at creation and filled in place by onLoadSuccess, so the adapter and
     * this activity see the same entries.
     */
    public ArrayList<MusicResponse.Music> songs = new ArrayList<>();
    /**
     * One-based page sent with each request; onLoadSuccess clears the list when it is 1 and
     * appends otherwise.
     */
    public int page = 1;
    public final int pageSize = 10;
    /**
     * Set by loadSongs and cleared only by onLoadSuccess or onLoadFailed; while true, further
     * loadSongs calls return at once.
     */
    public boolean isLoading = false;
    public boolean hasMore = true;
    public int type = 1;// 1为热歌榜，2为新歌榜，3为最近播放，4为我的收藏，5为我的创作
    public PlayResponse playResponse;

    /**
     * Ends the in-flight state and stops the load-more footer. It also rolls page back by one when
     * above 1, so the next request asks for the same page again; for example, 3 becomes 2, while 1
     * stays 1.
     */
    public static void onLoadFailed(HotSongChartActivity activity, ApiError e) {
        Log.e("app log", "HostSong 加载音乐列表失败: " + e);
        activity.isLoading = false;
        if (activity.page > 1) activity.page--;
        if (activity.chartAdapter != null) activity.chartAdapter.setHasMore(false);
        if (activity.refreshLayout != null) activity.refreshLayout.post(new HotSongRefreshRunnable(activity, 0));
        activity.refreshEmptyState();
    }

    /**
     * Records with empty titles are dropped. Page 1 replaces the list and later pages append to
     * it. hasMore is then recomputed and the refresh spinner and empty view are updated.
     */
    public static void onLoadSuccess(HotSongChartActivity activity, MusicResponse response) {
        int index = 0;
        activity.isLoading = false;
        if (activity.songs == null) activity.songs = new ArrayList<>();
        if (response != null && response.getRecords() != null) {
            int pages = response.getPages();
            int currentPage = activity.page;
            // For example, pages = 5 gives more = true at page 2 and false at page 5.
            boolean more = pages > currentPage;
            // Cleared before filtering so a first page replaces any earlier entries.
            if (currentPage == 1) activity.songs.clear();
            // 去掉标题为空的歌曲
            while (index < response.getRecords().size()) {
                if (StringUtils.isEmpty(response.getRecords().get(index).getTitle())) {
                    response.getRecords().remove(index);
                    continue;
                }
                index++;
            }
            activity.songs.addAll(response.getRecords());
            activity.songAdapter.notifyDataSetChanged();
            activity.hasMore = more;
            if (activity.chartAdapter != null) activity.chartAdapter.setHasMore(more);
        } else {
            // A null response or null record list leaves songs as they are and stops further
            // paging.
            activity.hasMore = false;
            if (activity.chartAdapter != null) activity.chartAdapter.setHasMore(false);
        }
        if (activity.refreshLayout != null) activity.refreshLayout.post(new HotSongRefreshRunnable(activity, 1));
        activity.refreshEmptyState();
    }

    /**
     * type is always put; PlayResponse is added only when non-null and is read back with
     * getSerializableExtra.
     */
    public static void start(Context context, int type, PlayResponse playResponse) {
        Intent intent = new Intent(context, HotSongChartActivity.class);
        intent.putExtra("type", type);
        if (playResponse != null)
            intent.putExtra("PlayResponse", playResponse);
        context.startActivity(intent);
    }

    /**
     * Returns without a request while another is in flight.
     */
    public final void loadSongs(boolean refresh) {
        if (isLoading) return;
        isLoading = true;
        // A refresh restarts at page 1, clears the songs, and tells the load-more adapter it is
        // neither loading nor has more, so the footer is reset before the first page arrives.
        if (refresh) {
            page = 1;
            hasMore = false;
            if (songs != null) songs.clear();
            if (chartAdapter != null) {
                chartAdapter.loading = false;
                chartAdapter.hasMore = false;
                chartAdapter.notifyDataSetChanged();
            }
        }
        // Each type uses its own endpoint and callback class; all pass null, 0, pageSize and page.
        Call<BaseResponse<MusicResponse>> call = null;
        if (type == 1) {
            call = RetrofitClient.getInstance().getApiService().getHotMusicList(
                    null, 0,
                    pageSize, page);

            call.enqueue(new ChartFetchCallback(this));
        } else if (type == 2) {
            call = RetrofitClient.getInstance().getApiService().getNewMusicList(
                    null, 0,
                    pageSize, page);

            call.enqueue(new ChartFirstPageCallback(this));
        } else if (type == 3) {
            call = RetrofitClient.getInstance().getApiService().getPlayMusicList(
                    null, 0,
                    pageSize, page);

            call.enqueue(new ChartNextPageCallback(this));

        } else if (type == 4) {
            call = RetrofitClient.getInstance().getApiService().getCollectMusicList(
                    null, 0,
                    pageSize, page);

            call.enqueue(new ChartQueryCallback(this));
        } else if (type == 5) {
            call = RetrofitClient.getInstance().getApiService().makeMusicList(
                    null, 0,
                    pageSize, page);

            call.enqueue(new ChartRetryCallback(this));
        }
    }

    public final void refreshEmptyState() {
        // Switches between the song list and the empty-state layout; songs must be non-null here.
        boolean empty = songs.isEmpty();
        if (empty) {
            songList.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            songList.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Without a "type" extra the screen behaves as type 1.
            type = getIntent().getIntExtra("type", 1);
            if (getIntent().hasExtra("PlayResponse"))
                playResponse = (PlayResponse) getIntent().getSerializableExtra("PlayResponse");
        }
        int layoutId = R.layout.activity_collection;
        // Types 1 and 2 use the chart layout; the later view lookups and this layout choice must
        // agree, since views such as iv_bg and tv_content are read only for these types.
        if (type == 1 || type == 2) {
            layoutId = R.layout.activity_hot_song_chart;
        }
        setContentView(layoutId);
        backLayout = findViewById(R.id.layout_back);
        makeLayout = findViewById(R.id.layout_make);
        songList = findViewById(R.id.rvSongList);
        emptyState = findViewById(R.id.llEmptyState);
        emptyText = findViewById(R.id.tv_empty);
        emptyIcon = findViewById(R.id.iv_empty);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        if (type == 1 || type == 2) {
            backgroundImage = findViewById(R.id.iv_bg);
            titleView = findViewById(R.id.tv_content);
            FontLoader.applyFont(titleView);
            subtitleView = findViewById(R.id.tv_sub_content);
            // Without a PlayResponse the title, subtitle and background keep their layout
            // defaults.
            if (this.playResponse != null) {
                titleView.setText(this.playResponse.getName());
                subtitleView.setText(this.playResponse.getUpdateCycle());
                // 加载背景图（详情页封面）
                if (StringUtils.isNotEmpty(this.playResponse.getDetailCoverImage())) {
                    String coverUrl = this.playResponse.getDetailCoverImage();
                    loadCoverImage(coverUrl);
                }
            }
        } else {
            titleView = findViewById(R.id.tv_title);
            if (type == 3) {
                titleView.setText(getResources().getString(R.string.recently_played));
                emptyText.setText(getResources().getString(R.string.nothing_here));
                emptyIcon.setImageResource(R.mipmap.recently_played_empty_icon);
                makeLayout.setVisibility(View.GONE);
            } else if (type == 4) {
                titleView.setText(getResources().getString(R.string.collection));
                emptyText.setText(getResources().getString(R.string.nothing_here));
                emptyIcon.setImageResource(R.mipmap.ic_empty_collection);
                makeLayout.setVisibility(View.GONE);
            } else if (type == 5) {
                titleView.setText(getResources().getString(R.string.make_music_title));
                emptyText.setText(getResources().getString(R.string.make_no_music));
                emptyIcon.setImageResource(R.mipmap.recently_played_empty_icon);
                makeLayout.setVisibility(View.VISIBLE);
            }
        }

        refreshLayout.setColorSchemeResources(R.color.color_7A4DFF, R.color.color_AA6DE6);
        refreshLayout.setOnRefreshListener(new HotSongChartListener(this));

        songAdapter = new SongAdapter(songs);
        // Type 5 gets an editable adapter with this activity as host and edit listener; other
        // types get ItemActionListener(8, this) for edits, and only type 1 shows item numbers.
        if (type == 5) {
            songAdapter.editable = true;
            songAdapter.host = new HotSongChartListener(this);
            songAdapter.editListener = new HotSongChartListener(this);
        } else {
            songAdapter.showNumber = (type == 1);
            songAdapter.editListener = new ItemActionListener(8, this);
        }
        songAdapter.itemClickListener = new HotSongChartListener(this);

        // The load-more adapter wraps songAdapter and is what the RecyclerView actually displays.
        chartAdapter = new LoadMoreAdapter(songAdapter);
        chartAdapter.listener = new HotSongChartListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        songList.setLayoutManager(layoutManager);
        songList.addItemDecoration(new ColorItemDecoration(Color.parseColor("#1AFFFFFF")));
        songList.setAdapter(chartAdapter);
        backLayout.setOnClickListener(new HotSongClickListener(this, DEFAULT_VALUE));
        if (type == 5) {
            // The make button only gets a click handler for type 5; for types 3 and 4 it is hidden
            // above.
            makeLayout.setOnClickListener(new HotSongClickListener(this, 1));
        }
    }

    private void loadCoverImage(String coverUrl) {
        // Does nothing without a background view or with an empty URL.
        if (backgroundImage == null || StringUtils.isEmpty(coverUrl)) return;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm == null) return;
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;

        // The cast requires iv_bg to sit in a RelativeLayout; its height is set to the full screen
        // height before loading.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
        if (params != null) {
            params.height = screenHeight;
            backgroundImage.setLayoutParams(params);
        }

        String url = RetrofitClient.getUrl(coverUrl);
        // The transparent drawable is shown while loading and on error, and the image is delivered
        // to BackgroundImageTarget along with the screen height.
        Glide.with(this).load(url)
                .placeholder(R.drawable.bg_transparent)
                .error(R.drawable.bg_transparent)
                .into(new BackgroundImageTarget(this, screenHeight));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, replacing what was shown.
        loadSongs(true);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        super.onMessageEvent(eventMessage);
        int code = eventMessage.code;
        Object data = eventMessage.data;
        if (code == 1006) {
            // data must be an Integer position; positions at or beyond the list size are ignored.
            int collectPosition = (int) data;
            if (songAdapter != null && songs != null && songs.size() > collectPosition) {
                songs.get(collectPosition).setCollected(true);
                songAdapter.notifyDataSetChanged();
            }
        } else if (code == 1007) {
            int position = (int) data;
            if (songAdapter != null && songs != null && songs.size() > position) {
                songs.get(position).setCollected(false);
                songAdapter.notifyDataSetChanged();
            }
        }
    }
}
