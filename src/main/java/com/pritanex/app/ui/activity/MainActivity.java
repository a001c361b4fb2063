/*
 * Home screen with a side drawer of profile and settings entries and an inflated content view.
 * That view holds a pull-to-refresh vertical list, a horizontal strip of play items, two chart
 * cards and a two-column song grid wrapped in a load-more adapter. onCreate finds the views and
 * hands clicks, refresh and paging to helper objects built around this activity. It also starts
 * category, play-list and client-info requests whose callbacks get the activity. The grid is
 * filled through loadMusic, which onResume calls for page 1, and EventBus messages update avatar,
 * nickname, favourite flags and connection status in place.
 */
package com.pritanex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.StringUtils;
import app.ui.adapter.HistoryTagAdapter;
import app.ui.adapter.LoadMoreAdapter;
import app.ui.adapter.PlayAdapter;
import app.ui.adapter.SongAdapter;

import com.pritanex.app.R;
import com.pritanex.app.api.ApiService;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.bean.response.PlayResponse;
import com.pritanex.app.http.RetrofitClient;
import app.util.AppGlobals;

import app.util.ImageLoader;
import decoration.ColorItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;
import action.ItemActionListener;
import app.main.ActionRunnable;
import app.main.BaseActivity;
import app.main.CategoryCallback;
import app.main.ClientInfoCallback;
import app.main.MainPagingListener;
import app.main.MenuClickListener;
import app.main.MusicListCallback;
import app.main.PlayListCallback;

/**
 * Fields are public, and every helper built in onCreate receives the whole activity rather than
 * single views or lists.
 */
public class MainActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public LinearLayout navDrawer;
    public ImageView avatarImage;
    public ImageView editAvatarIcon;
    public TextView nicknameText;
    public LinearLayout connectPianoLayout;
    public LinearLayout settingsLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout logoutLayout;
    public ImageView historyIcon;
    public ImageView searchIcon;
    public ImageView favoriteIcon;

    public FrameLayout contentContainer;
    public LinearLayout menuLayout;

    public RecyclerView recycleView;
    public SwipeRefreshLayout swipeRefresh;

    public HistoryTagAdapter categoryAdapter;
    /**
     * categoryList and playList become the adapters' items fields and bottomList goes to
     * SongAdapter's constructor. onMessageEvent changes bottomList elements in place and then
     * notifies bottomAdapter.
     */
    public ArrayList categoryList =new ArrayList();
    public ArrayList playList =new ArrayList();
    public ArrayList bottomList =new ArrayList();
    public PlayAdapter playAdapter;
    public RecyclerView topRecycleView;
    public RecyclerView bottomRecycleView;
    public LoadMoreAdapter bottomWrapperAdapter;
    public SongAdapter bottomAdapter;
    public RelativeLayout topLayoutLeft;
    public RelativeLayout topLayoutRight;
    public LinearLayout topLayout;
    public LinearLayout emptyStateLayout;
    public PlayResponse hotChartResponse;//热歌榜（type 1，左卡片）的播放配置
    public PlayResponse newChartResponse;//新歌榜（type 2，右卡片）的播放配置

    /**
     * 1-based page number sent to getMusicList; loadMusic(true) resets it to 1, and this class
     * never advances it.
     */
    public int page =1;          // 当前页
    public final int pageSize =10;
    /**
     * Set by loadMusic; while it is true, further loadMusic calls are dropped, and nothing in this
     * class sets it back to false.
     */
    public boolean loading =false;
    public boolean hasMore =true;
    /**
     * Passed unchanged as the last getMusicList argument; it stays null unless something assigns a
     * search term.
     */
    public String keyword =null;         // 搜索关键字
    public boolean refreshing;//下拉刷新的请求状态

    // 添加控件
    public TextView hotChartName;
    public TextView hotChartCycle;
    public TextView newChartName;
    public TextView newChartCycle;

    public TextView connectionStatusText; // 连接状态文字
    public View connectionIndicator;


    public LinearLayout makeLayout;
    public LinearLayout connectPianoLayout2;


    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.activity_main);

        // 初始化侧边抽屉控件
        drawerLayout = findViewById(R.id.drawerLayout);

        menuLayout = findViewById(R.id.llMenu);

        historyIcon = findViewById(R.id.ivHistory);
        searchIcon = findViewById(R.id.ivSearch);
        favoriteIcon = findViewById(R.id.ivFavorite);

        contentContainer = findViewById(R.id.contentContainer);
        // 初始化连接状态文字
        connectionStatusText = findViewById(R.id.tvConnectionStatus);
        //连接状态指示器的图标
        connectionIndicator=findViewById(R.id.iv_connect_state);




        makeLayout=findViewById(R.id.layout_make);


        //自定义抽屉宽度1/4
        navDrawer = findViewById(R.id.navDrawer);
        if(navDrawer!=null){
            // The drawer width is a quarter of the screen, so 1080 px gives 270 px; fresh
            // LinearLayout.LayoutParams are used only if the drawer has none.
            int drawerWidth= AppGlobals.screenWidth()/4;
            ViewGroup.LayoutParams drawerParams = navDrawer.getLayoutParams();
            if (drawerParams == null) {
                drawerParams = new LinearLayout.LayoutParams(drawerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                drawerParams.width = drawerWidth;
            }
            navDrawer.setLayoutParams(drawerParams);
        }

        //抽屉头部
        avatarImage = findViewById(R.id.ivAvatar);
        nicknameText = findViewById(R.id.tvNickname);
        connectPianoLayout = findViewById(R.id.llConnectPiano);//连接钢琴方式1
        connectPianoLayout2 = findViewById(R.id.llConnectPiano2);//连接钢琴方式2
        settingsLayout = findViewById(R.id.llSettings);
        feedbackLayout = findViewById(R.id.llFeedback);
        logoutLayout = findViewById(R.id.llLogout);
        editAvatarIcon = findViewById(R.id.ivEditAvatar);

        // 加载页面内容，并获取其中的控件
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the container as parent so its XML layout params resolve, but not attached
        // until addView; the lookups below therefore go through contentView.
        View contentView = inflater.inflate(R.layout.fragment_main_content, contentContainer, false);

        contentContainer.addView(contentView);

        recycleView = contentView.findViewById(R.id.recycleView);

        //垂直列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        //设置历史列表
        categoryAdapter =new HistoryTagAdapter(1);
        categoryAdapter.items = categoryList;
        categoryAdapter.listener = new MainPagingListener(MainActivity.this);
        recycleView.setAdapter(categoryAdapter);
        //增加下拉刷新控件
        swipeRefresh = contentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(
                R.color.color_7A4DFF,   // 颜色1
                R.color.color_AA6DE6    // 颜色2
        );
        // The same listener class also serves the list adapter, the play strip, the grid items and
        // the load-more wrapper, each as a separate instance.
        swipeRefresh.setOnRefreshListener(new MainPagingListener(MainActivity.this));



        // 查找顶部区域中的控件
        topLayout = contentView.findViewById(R.id.top_layout);
        topLayoutLeft = contentView.findViewById(R.id.top_layout_left);
        topLayoutRight = contentView.findViewById(R.id.top_layout_right);
        topRecycleView = contentView.findViewById(R.id.top_recycleview);
        hotChartName = contentView.findViewById(R.id.tv_text1);
        hotChartCycle = contentView.findViewById(R.id.tv_text2);
        newChartName = contentView.findViewById(R.id.tv_text1_1);
        newChartCycle = contentView.findViewById(R.id.tv_text2_1);

        LinearLayoutManager topLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        topRecycleView.setLayoutManager(topLayoutManager);
        // Nested scrolling is turned off for the horizontal strip so it does not take part in the
        // parent's nested scrolling.
        topRecycleView.setNestedScrollingEnabled(false);
        //获取分数值
        int width= AppGlobals.screenWidth();
        // Scales the fraction resource by the screen width for both base and parent base, so a
        // value of 25% or 25%p on a 1080 px screen gives 270, truncated to int next.
        float itemWidthPx = getResources().getFraction(R.fraction.play_adapter_item_width_fraction, width, width);
        int itemWidth =(int)itemWidthPx;
        playAdapter =new PlayAdapter();
        playAdapter.items = playList;
        playAdapter.selectedPosition = itemWidth;
        playAdapter.owner = new MainPagingListener(MainActivity.this);
        topRecycleView.setAdapter(playAdapter);
        // post defers ActionRunnable with action 2 until the strip's message queue runs it, after
        // onCreate has returned.
        topRecycleView.post(new ActionRunnable(MainActivity.this, 2));


        emptyStateLayout = contentView.findViewById(R.id.llEmptyState);


        bottomRecycleView = contentView.findViewById(R.id.bottom_recycleview);
        GridLayoutManager bottomLayoutManager = new GridLayoutManager(this, 2);
        bottomRecycleView.setLayoutManager(bottomLayoutManager);
        //设置item分割线的颜色：十六进制的颜色参数
         int intColor = Color.parseColor("#1AFFFFFF");
        ColorItemDecoration itemDecos=new ColorItemDecoration(intColor);
        bottomRecycleView.addItemDecoration(itemDecos);
        bottomAdapter =new SongAdapter(bottomList);
        bottomAdapter.showNumber = false;
        bottomAdapter.itemClickListener = new MainPagingListener(MainActivity.this);
        bottomAdapter.editListener = new ItemActionListener(2,MainActivity.this);
        // The grid's adapter is the LoadMoreAdapter wrapper, while the song items and their click
        // and edit listeners live on the inner SongAdapter.
        bottomWrapperAdapter =new LoadMoreAdapter(bottomAdapter);
        bottomWrapperAdapter.listener = new MainPagingListener(MainActivity.this);
        bottomRecycleView.setAdapter(bottomWrapperAdapter);


        // MenuClickListener's second argument selects the action; the codes 0 through 13 are each
        // used once, across fourteen views.
        topLayoutLeft.setOnClickListener(new MenuClickListener(MainActivity.this,11));
        topLayoutRight.setOnClickListener(new MenuClickListener(MainActivity.this,12));
        menuLayout.setOnClickListener(new MenuClickListener(MainActivity.this,13));

        avatarImage.setOnClickListener(new MenuClickListener(MainActivity.this,2));
        editAvatarIcon.setOnClickListener(new MenuClickListener(MainActivity.this,3));

        connectPianoLayout.setOnClickListener(new MenuClickListener(MainActivity.this,4));
        connectPianoLayout2.setOnClickListener(new MenuClickListener(MainActivity.this,5));
        settingsLayout.setOnClickListener(new MenuClickListener(MainActivity.this,6));
        feedbackLayout.setOnClickListener(new MenuClickListener(MainActivity.this,7));
        logoutLayout.setOnClickListener(new MenuClickListener(MainActivity.this,8));

        historyIcon.setOnClickListener(new MenuClickListener(MainActivity.this,9));
        searchIcon.setOnClickListener(new MenuClickListener(MainActivity.this,10));
        favoriteIcon.setOnClickListener(new MenuClickListener(MainActivity.this,0));

//生成制作
        makeLayout.setOnClickListener(new MenuClickListener(MainActivity.this,1));


        // 添加抽屉监听
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {});

        //获取分类音乐列表
        RetrofitClient.getInstance().getApiService().getCategorayMusicList().enqueue(new CategoryCallback(MainActivity.this));
        //获取播放列表
        RetrofitClient.getInstance().getApiService().getPlayList().enqueue(new PlayListCallback(MainActivity.this));
        // The three requests above are only enqueued and may finish in any order. The song list
        // itself is not requested here, because onResume, which follows onCreate, calls
        // loadMusic(true).
        page = 1;
        //获取客户端信息
        RetrofitClient.getInstance().getApiService().getClientInfo().enqueue(new ClientInfoCallback(MainActivity.this));

        checkAppVersion();

    }

    public static final int unusedFlag =0;

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(navDrawer)) {
            drawerLayout.closeDrawer(navDrawer);
        } else {
            super.onBackPressed();
        }
    }

    // 加载音乐列表
    public final void loadMusic(boolean initLoad) {
        // While loading is still set, the call is dropped, so a refresh during a page load does
        // nothing.
        if (loading) {
            Log.w("main log", "正在加载中，跳过本次请求");
            return;
        }
        loading = true;
        refreshing =initLoad;
        // The requested page goes to MusicListCallback. With page 3, loadMusic(true) requests and
        // reports page 1, while loadMusic(false) requests and reports page 3.
        int oldPage =initLoad?1:page;
        if (initLoad) {
            page = 1;
        }
        RetrofitClient.getInstance().getApiService()
                .getMusicList(
                        null,
                        0,
                        pageSize,
                        page,
                        keyword
                )
                .enqueue(new MusicListCallback(MainActivity.this,oldPage));
    }

    // 监听消息
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event){
        // BaseActivity sees every event first; the switch then handles only the codes below and
        // ignores the rest.
        super.onMessageEvent(event);
        switch (event.code){
            case 1005://更新用户头像地址
                String url =(String) event.data;
                if(StringUtils.isNotEmpty(url)){
                    ImageLoader.load(activeInstance, url, avatarImage, R.drawable.bg_transparent, R.drawable.bg_transparent);
                }
                break;
            case 1011://更新用户昵称
                String name =(String) event.data;
                if(StringUtils.isNotEmpty(name)){
                    nicknameText.setText(StringUtils.abbreviate(name));
                }
                break;
            case 1006://收藏
                // event.data must hold an Integer; positions at or past the end of bottomList are
                // ignored, and the whole grid is redrawn.
                int pos =(int)event.data;
                if(bottomAdapter !=null&&bottomList!=null&&bottomList.size()>pos){
                    ((MusicResponse.Music)bottomList.get(pos)).setCollected(true);
                    bottomAdapter.notifyDataSetChanged();
                }
                break;
            case 1007://取消收藏
                int pos2 =(int)event.data;
                if(bottomAdapter !=null&&bottomList!=null&&bottomList.size()>pos2){
                    ((MusicResponse.Music)bottomList.get(pos2)).setCollected(false);
                    bottomAdapter.notifyDataSetChanged();
                }
                break;
            // Code 1008 sets the connected text and indicator, and 1009 below restores the
            // disconnected ones.
            case 1008://连接蓝牙成功返回
                // 更新连接状态
                connectionStatusText.setText("已连接");
                if (connectionIndicator != null) {
                    connectionIndicator.setBackgroundResource(R.drawable.connection_indicator_connected);
                }
                break;
            case 1009://断开蓝牙连接返回
                // 更新连接状态
                connectionStatusText.setText("未连接");
                if (connectionIndicator != null) {
                    connectionIndicator.setBackgroundResource(R.drawable.connection_indicator);
                }
                break;
        }
    }

    /**
     * Static helper taking the activity: an empty bottomList hides the grid and shows the
     * empty-state view, otherwise the reverse.
     */
    public static void updateBottomVisibility(MainActivity activity) {
        if (activity.bottomList.isEmpty()) {
            activity.bottomRecycleView.setVisibility(View.GONE);
            activity.emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            activity.bottomRecycleView.setVisibility(View.VISIBLE);
            activity.emptyStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen, so the song grid reloads from
        // page 1 every time unless a load is still flagged.
        page = 1;
        loadMusic(true);
    }
}
