/*
 * Drives the gesture selection screen, which shows five gesture icons, the current gesture's name
 * and icon, a song title and two switches. The gesture type (1–5) is kept both in the static
 * AppPreferences.gestureType and in shared preferences under "gesture_type". onCreate reads the
 * static value, loading it from preferences only while it is still 0. setGestureType validates a
 * new type, refreshes the views, writes the type to both stores and posts event 1013 carrying the
 * type. refreshGestureViews maps a type to a GestureType constant by position, using type minus
 * one.
 */
package com.pritanex.app.ui.activity.play;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.main.BaseActivity;
import app.play.callback.GestureNavClickListener;
import app.play.callback.GestureNoopClickListener;
import app.play.callback.GestureToggleListener;

import com.pritanex.app.R;

import app.util.AppPreferences;

import event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class GestureActivity extends BaseActivity {
    // 手势类型（1-5）
    public int gestureType = 1;
    // 灯光指示器开关
    public boolean lightIndicatorOn = true;
    // 自动伴奏开关
    public boolean autoAccompanimentOn = false;
    // 当前歌曲名
    public String songTitle = "世界赠予我的-王菲";

    // 控件
    public LinearLayout layoutBack;
    public ImageView ivSettings, ivGesture, ivCollect;
    public ImageView ivGesture1, ivGesture2, ivGesture3, ivGesture4, ivGesture5;
    public ImageView ivGestureIcon;
    public Switch switchLightIndicator, switchAutoAccompaniment;
    public TextView tvSongTitle, tvGestureName;
    /**
     * 0 marks the static cache as not yet loaded; valid types start at 1.
     */
    public static final int DEFAULT_GESTURE_TYPE = 0;
    /**
     * Stays TYPE_1 when the stored type is outside the GestureType range.
     */
    public GestureType currentGesture = GestureType.TYPE_1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);

        // 读取传入的歌名
        if (getIntent() != null) {
            String passedTitle = getIntent().getStringExtra("songTitle");
            // A song title from the intent replaces the default only when it is non-null.
            if (passedTitle != null) songTitle = passedTitle;
        }

        // 预加载缓存/SP
        AppPreferences prefs = AppPreferences.getInstance();
        // 若静态缓存未初始化，则从偏好中读取；否则直接使用缓存
        if (AppPreferences.gestureType == DEFAULT_GESTURE_TYPE) {
            // With no saved preference this yields 1. Example: first launch gives type 1, then
            // values()[0], which is TYPE_1.
            AppPreferences.gestureType = prefs.prefs.getInt("gesture_type", 1);
        }
        gestureType = AppPreferences.gestureType;
        lightIndicatorOn = AppPreferences.getInstance().prefs.getBoolean("isLightIndicatorOn", true);
        // Type 3 maps to values()[2]; 0, negative values or values above the constant count keep
        // the default.
        if (gestureType > 0 && gestureType <= GestureType.values().length) {
            currentGesture = GestureType.values()[gestureType - 1];
        }

        // 绑定视图
        layoutBack = findViewById(R.id.layout_back);
        ivSettings = findViewById(R.id.ivSettings);
        ivGesture = findViewById(R.id.ivGesture);
        ivCollect = findViewById(R.id.ivCollect);
        ivGestureIcon = findViewById(R.id.ivGestureIcon);
        tvSongTitle = findViewById(R.id.tvSongTitle);
        tvGestureName = findViewById(R.id.tvGestureName);
        ivGesture1 = findViewById(R.id.iv1);
        ivGesture2 = findViewById(R.id.iv2);
        ivGesture3 = findViewById(R.id.iv3);
        ivGesture4 = findViewById(R.id.iv4);
        ivGesture5 = findViewById(R.id.iv5);
        switchLightIndicator = findViewById(R.id.switchLightIndicator);
        switchAutoAccompaniment = findViewById(R.id.switchAutoAccompaniment);

        // 事件绑定
        // 顶部导航
        layoutBack.setOnClickListener(new GestureNavClickListener(this, 0));
        ivSettings.setOnClickListener(new GestureNoopClickListener());
        ivGesture.setOnClickListener(new GestureNavClickListener(this, 1));
        ivCollect.setOnClickListener(new GestureNoopClickListener());

        // 手势切换
        ivGesture1.setOnClickListener(new GestureNavClickListener(this, 2));
        ivGesture2.setOnClickListener(new GestureNavClickListener(this, 3));
        ivGesture3.setOnClickListener(new GestureNavClickListener(this, 4));
        ivGesture4.setOnClickListener(new GestureNavClickListener(this, 5));
        ivGesture5.setOnClickListener(new GestureNavClickListener(this, 6));

        // 开关监听
        switchLightIndicator.setOnCheckedChangeListener(new GestureToggleListener(this, 1));
        switchAutoAccompaniment.setOnCheckedChangeListener(new GestureToggleListener(this, 0));

        // 初始化视图
        tvSongTitle.setText(songTitle);
        // These set the name and icon directly; refreshGestureViews sets them again only when the
        // type is in range.
        tvGestureName.setText(currentGesture.nameRes);
        ivGestureIcon.setImageResource(currentGesture.iconRes);
        refreshGestureViews();

        // 初始化开关缓存
        lightIndicatorOn = AppPreferences.getInstance().prefs.getBoolean("isLightIndicatorOn", true);
        switchLightIndicator.setChecked(lightIndicatorOn);

        autoAccompanimentOn = AppPreferences.getInstance().prefs.getBoolean("isAutoAccompanimentOn", false);
        switchAutoAccompaniment.setChecked(autoAccompanimentOn);
    }

    /**
     * Values outside 1–5 are ignored. The static cache is updated before the event is posted, and
     * apply() writes the preference asynchronously.
     */
    public final void setGestureType(int type) {
        if (type < 1 || type > 5) return;
        gestureType = type;
        refreshGestureViews();
        // 写回缓存与偏好
        AppPreferences prefs = AppPreferences.getInstance();
        AppPreferences.gestureType = gestureType;
        prefs.prefs.edit().putInt("gesture_type", gestureType).apply();
        EventBus.getDefault().post(EventMessage.create(1013, gestureType));
    }

    /**
     * For types 1–5 exactly one icon is selected; for any other value none is.
     */
    public final void refreshGestureViews() {
        // 选中态
        ivGesture1.setSelected(gestureType==1);
        ivGesture2.setSelected(gestureType==2);
        ivGesture3.setSelected(gestureType==3);
        ivGesture4.setSelected(gestureType==4);
        ivGesture5.setSelected(gestureType==5);

        // 名称与图标
        if (gestureType > 0 && gestureType <= GestureType.values().length) {
            currentGesture = GestureType.values()[gestureType - 1];
            tvGestureName.setText(currentGesture.nameRes);
            ivGestureIcon.setImageResource(currentGesture.iconRes);
        }
    }
}
