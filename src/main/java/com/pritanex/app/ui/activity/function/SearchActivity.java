/*
 * Runs a keyword search screen that switches between a history-tag panel and a two-column paged
 * result grid. search sends one page request at a time, guarded by loading. With refresh set, it
 * first resets paging and empties musicList, and SearchCallback receives the response. While the
 * screen is visible, history lives in historyList: onStart rebuilds it from a comma-joined string
 * cached in AppPreferences.searchHistory or read from shared preferences, and onStop writes it
 * back the same way. onMessageEvent sets or clears the collected flag on one result row when a
 * matching event code arrives.
 */
package com.pritanex.app.ui.activity.function;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.http.RetrofitClient;
import com.google.android.flexbox.FlexboxLayoutManager;

import action.ItemActionListener;
import app.ui.adapter.HistoryTagAdapter;
import app.ui.adapter.LoadMoreAdapter;
import app.ui.adapter.SongAdapter;
import app.main.BaseActivity;
import app.util.StringUtils;
import decoration.ColorItemDecoration;
import event.EventMessage;
import listener.IndexClickListener;
import listener.SearchCallback;
import listener.SearchPageHolder;
import app.util.AppPreferences;
import app.util.ToastUtils;
import app.util.TouchInterceptListener;
import app.ui.action.MultiTextWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchActivity extends BaseActivity {
    /**
     * Used both as the first index of the history loop in onStart and as the integer given to the
     * input's touch listener and the clear-input click listener.
     */
    public static final int SEARCH_DEFAULT_VALUE = 0;
    public ImageView clearHistoryIcon;
    public ImageView clearInputIcon;
    public String currentKeyword;
    public EditText searchInput;
    public AppCompatButton searchButton;
    public AppCompatButton requestScoreButton;
    public LinearLayout historyLayout;
    public LinearLayout noResultsLayout;
    public LinearLayout backLayout;
    public RecyclerView historyRecyclerView;
    public RecyclerView searchResultsRecyclerView;
    public HistoryTagAdapter historyAdapter;
    public LoadMoreAdapter loadMoreHelper;
    public SongAdapter musicAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Replaced by a new list object on each onStart, so anything holding the old object must be
     * pointed at this field again (see updateHistoryView).
     */
    public ArrayList historyList = new ArrayList();
    /**
     * Cleared in place on a refreshed search rather than reassigned, so the object passed to
     * SongAdapter in onCreate stays the same one.
     */
    public ArrayList musicList = new ArrayList();
    /**
     * One-based page number sent with each request; a refreshed search puts it back to 1.
     */
    public int page = 1;
    public final int pageSize = 10;
    /**
     * Set true when a request is sent; while it is true, search returns without sending another.
     */
    public boolean loading = false;
    /**
     * Starts true and is cleared by the first refreshed search.
     */
    public boolean initialLoadPending = true;

    /**
     * Hides the history panel first, even when the call then returns early. Example: with loading
     * false, refresh true and keyword "abc", page becomes 1, musicList empties, the load-more
     * wrapper is marked as having no more rows, and page 1 of 10 items for "abc" is requested.
     */
    public final void search(String keyword, boolean refresh) {
        historyLayout.setVisibility(View.GONE);

        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        // A null or empty keyword shows a prompt toast and sends nothing, leaving loading false.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索曲谱名/歌手/歌词");
            return;
        }

        loading = true;

        if (refresh) {
            page = 1;
            initialLoadPending = false;
            if (musicList != null) {
                musicList.clear();
            }
            // Resetting the wrapper's flags and notifying it redraws the grid from the emptied
            // list before any new data arrives.
            if (loadMoreHelper != null) {
                loadMoreHelper.hasMore = false;
                loadMoreHelper.loading = false;
                loadMoreHelper.notifyDataSetChanged();
            }
        }

        RetrofitClient.getInstance().getApiService().getSearchMusicList(null, 0, pageSize, page, keyword).enqueue(new SearchCallback(this));
    }

    /**
     * Reassigns the adapter's items because onStart installs a new historyList object; without
     * this the tags would show an older list. The result grid and the no-results view are hidden
     * in both branches, so this returns the screen to its history state.
     */
    public final void updateHistoryView() {
        if (historyList.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter.items = historyList;
            historyAdapter.notifyDataSetChanged();
        }

        searchResultsRecyclerView.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupRootLayout();

        backLayout = findViewById(R.id.layout_back);
        historyLayout = findViewById(R.id.llHistory);
        clearHistoryIcon = findViewById(R.id.ivDeleteHistory);
        searchInput = findViewById(R.id.etSearch);
        clearInputIcon = findViewById(R.id.ivClear);
        searchButton = findViewById(R.id.btnSearch);
        noResultsLayout = findViewById(R.id.llNoResults);
        searchResultsRecyclerView = findViewById(R.id.rvSearchResults);
        historyRecyclerView = findViewById(R.id.rvHistory);
        requestScoreButton = findViewById(R.id.btnRequestScore);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(
                R.color.color_7A4DFF, R.color.color_AA6DE6);
        // SearchPageHolder is built separately for the refresh listener, the tag listener, the
        // song click listener and the load-more listener, each wrapping this activity.
        refreshLayout.setOnRefreshListener(new SearchPageHolder(this));

        HistoryTagAdapter tagAdapter = new HistoryTagAdapter(3);
        tagAdapter.items = historyList;
        this.historyAdapter = tagAdapter;
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        historyRecyclerView.setLayoutManager(flexboxLayoutManager);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.listener = new SearchPageHolder(this);

        // The recycler view gets the LoadMoreAdapter that wraps this song adapter, not the song
        // adapter itself.
        this.musicAdapter = new SongAdapter(musicList);

        this.musicAdapter.showNumber = false;

        this.musicAdapter.itemClickListener = new SearchPageHolder(this);
        this.musicAdapter.editListener = new ItemActionListener(9, this);
        this.loadMoreHelper = new LoadMoreAdapter(this.musicAdapter);
        this.loadMoreHelper.listener = new SearchPageHolder(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        searchResultsRecyclerView.setLayoutManager(gridLayoutManager);
        // White at a low alpha of 0x1A out of 0xFF, passed to the grid's item decoration.
        int parseColor = Color.parseColor("#1AFFFFFF");

        ColorItemDecoration colorItemDecoration = new ColorItemDecoration(parseColor);
        searchResultsRecyclerView.addItemDecoration(colorItemDecoration);
        searchResultsRecyclerView.setAdapter(loadMoreHelper);

        searchInput.setOnTouchListener(new TouchInterceptListener(SEARCH_DEFAULT_VALUE, searchInput));

        searchInput.addTextChangedListener(new MultiTextWatcher(this, 2));

        // Each of the five click listeners receives this activity and a different integer from 0
        // to 4.
        clearInputIcon.setOnClickListener(new IndexClickListener(this, SEARCH_DEFAULT_VALUE));

        backLayout.setOnClickListener(new IndexClickListener(this, 1));

        clearHistoryIcon.setOnClickListener(new IndexClickListener(this, 2));

        searchButton.setOnClickListener(new IndexClickListener(this, 3));

        requestScoreButton.setOnClickListener(new IndexClickListener(this, 4));

        BaseActivity.postEditTextAction(searchInput);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        super.onMessageEvent(msg);
        int code = msg.code;
        Object data = msg.data;

        // For code 1006 the payload is a row position. The size check skips positions past the
        // end, so with 10 results, position 10 is ignored.
        if (code == 1006) {

            int position = (Integer) data;
            if (this.musicAdapter != null && musicList != null && musicList.size() > position) {
                MusicResponse.Music music = (MusicResponse.Music) musicList.get(position);
                music.setCollected(true);
                this.musicAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Mirrors the 1006 branch but clears the collected flag.
        if (code == 1007) {

            int position = (Integer) data;
            if (this.musicAdapter != null && musicList != null && musicList.size() > position) {
                MusicResponse.Music music = (MusicResponse.Music) musicList.get(position);
                music.setCollected(false);
                this.musicAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        ArrayList history = new ArrayList();
        AppPreferences appPrefs = AppPreferences.getInstance();
        // The static searchHistory acts as a cache, and shared preferences are read only when it
        // is empty.
        if (StringUtils.isEmpty(AppPreferences.searchHistory)) {
            AppPreferences.searchHistory = appPrefs.prefs.getString("search_history", "");
        }
        String searchHistory = AppPreferences.searchHistory;
        if (StringUtils.isNotEmpty(searchHistory)) {
            // String.split drops trailing empty strings, so the trailing comma written by onStop
            // yields no empty tag: "a,b," gives ["a", "b"].
            String[] keywords = searchHistory.split(",");
            if (keywords != null && keywords.length > 0) {
                for (int i = SEARCH_DEFAULT_VALUE; i < keywords.length; i++) {
                    history.add(keywords[i]);
                }
            }
        }
        // A fresh list is assigned and then passed on to the adapter by updateHistoryView.
        historyList = history;
        updateHistoryView();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Each entry is followed by a comma, so ["a", "b"] is stored as "a,b,", and an empty or
        // null list is stored as an empty string. The static cache and shared preferences get the
        // same value, and apply writes the preference asynchronously.
        StringBuilder sb = new StringBuilder();
        if (historyList != null) {
            Iterator it = historyList.iterator();
            while (it.hasNext()) {
                sb.append((String) it.next());
                sb.append(",");
            }
        }
        AppPreferences appPrefs = AppPreferences.getInstance();
        String history = sb.toString();
        AppPreferences.searchHistory = history;
        appPrefs.prefs.edit().putString("search_history", history).apply();
    }
}
