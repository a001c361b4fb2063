/*
 * Handles clicks on the sing-along screen using an action code fixed at construction, so one
 * listener class serves many buttons. Each case reads or changes fields of the shared
 * SingAlongActivity: it opens other screens, saves the song as public or not, slides the piano
 * panel, builds and shows a speed popup, restarts playback, toggles collection, or builds a
 * feedback dialog. Several cases hand later work to SingAlongTask with another action code, which
 * then runs on the same activity. Cases 2 and 4 check setupPending before touching the piano panel
 * and do nothing while it is set; for hiding, SingAlongTask action 9 clears it when the slide
 * ends.
 */
package app.play.callback;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.model.TextSelectInfo;
import com.pritanex.app.bean.response.MusicResponse;
import com.pritanex.app.bean.response.ReportTypeResponse;
import com.pritanex.app.ui.activity.function.ConnectPianoActivity;
import com.pritanex.app.ui.activity.play.GestureActivity;
import com.pritanex.app.ui.activity.play.SingAlongActivity;
import com.pritanex.app.ui.widget.LyricDisplayView;

import app.ui.action.DialogClickListener;
import app.ui.adapter.HistoryTagAdapter;
import app.main.BaseActivity;
import app.ui.lyric.LyricDisplayRunnable;
import app.audio.ListSelectionHolder;
import popup.PopupPositionTask;
import speed.SpeedDialogClickListener;
import speed.SpeedDialogDismissListener;
import speed.SpeedDialogPostTask;
import speed.SpeedDialogState;
import speed.SpeedSeekBarListener;
import app.util.StringUtils;

import java.util.ArrayList;

/**
 * 跟唱页面的点击事件监听器，按 action 分派。
 */
public final class SingAlongClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Value 0 and any value not matched by cases 1 to 10 both open
     * the piano connection screen.
     */
    public final int action;
    /**
     * Every branch reads and writes this activity's fields; the listener keeps no state beyond
     * these two fields.
     */
    public final SingAlongActivity activity;

    public SingAlongClickListener(SingAlongActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                activity.startActivity(new Intent(activity.activeInstance, ConnectPianoActivity.class));
                return;
            }
            case 1:
                // Runs only when there is an entryRequest to save. The current bpm is copied into
                // it first, so either choice sends the latest tempo.
                if (activity.entryRequest != null) {
                    activity.entryRequest.setBpm(activity.bpm);
                    // The choice dialog is given SingAlongTask 7, which saves with the entry
                    // marked not public, and SingAlongTask 8, which saves it as public.
                    app.util.DialogHelper.showChoice(activity.activeInstance, activity.getResources().getString(R.string.tip_text), activity.getResources().getString(R.string.save_tip), activity.getResources().getString(R.string.not_synchronization), activity.getResources().getString(R.string.synchronization), new SingAlongTask(activity, 7), new SingAlongTask(activity, 8));
                    return;
                }
                return;
            case 2:
                // While setupPending is true a tap is ignored, so the panel's show step cannot
                // start twice.
                if (!activity.setupPending) {
                    activity.setupPending = true;
                    activity.pianoLayout.setVisibility(View.VISIBLE);
                    // The rest of the show step runs in a pre-draw listener, which fires after the
                    // now-visible layout has been measured and laid out.
                    activity.pianoLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(activity, 0));
                    return;
                }
                return;
            case 3: {
                activity.finish();
                return;
            }
            case 4:
                if (!activity.setupPending) {
                    activity.setupPending = true;
                    // Slides the panel down by its own height over 500 ms; e.g. a 300 px tall
                    // panel moves 300 px. SingAlongTask 9 then hides it, resets the translation
                    // and clears setupPending.
                    float height = (float) activity.pianoLayout.getHeight();
                    activity.pianoLayout.animate().translationY(height).setDuration(500).setInterpolator(new DecelerateInterpolator()).withEndAction(new SingAlongTask(activity, 9)).start();
                    return;
                }
                return;
            case 5: {
                // The speed popup is built on the first tap only and cached in
                // activity.speedDialogState; later taps just dismiss and reshow it at the tapped
                // icon.
                activity.speedIcon.setSelected(true);
                // The current bpm becomes the speed the popup starts on, not the song's default
                // tempo.
                final int i3 = activity.bpm;
                if (activity.speedDialogState == null) {
                    SongData songData = activity.songData;
                    // The song's own tempo, or 80 without song data, is kept as initialSpeed.
                    final int bpm = songData != null ? songData.getBpm() : 80;
                    SpeedDialogState speedDialogState = new SpeedDialogState();
                    // These range values are overwritten further down with 40 to 140 and the
                    // current bpm.
                    speedDialogState.minSpeed = 60;
                    speedDialogState.maxSpeed = 120;
                    speedDialogState.speed = 80;
                    speedDialogState.initialSpeed = bpm;
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_music_speed, null);
                    speedDialogState.dialogView = inflate;
                    speedDialogState.speedSeekBar = inflate.findViewById(R.id.seekBarSpeed);
                    speedDialogState.tvSpeedValue = speedDialogState.dialogView.findViewById(R.id.tvSpeedValue);
                    speedDialogState.tvProgressValue = speedDialogState.dialogView.findViewById(R.id.tvProgressValue);
                    speedDialogState.btnDecrease = speedDialogState.dialogView.findViewById(R.id.btnDecrease);
                    speedDialogState.btnIncrease = speedDialogState.dialogView.findViewById(R.id.btnIncrease);
                    speedDialogState.layoutSeekbar = speedDialogState.dialogView.findViewById(R.id.layout_seekbar);
                    speedDialogState.btnReset = speedDialogState.dialogView.findViewById(R.id.btn_reset);
                    speedDialogState.arrowUp = speedDialogState.dialogView.findViewById(R.id.arrow_up);
                    speedDialogState.speedRecycler = speedDialogState.dialogView.findViewById(R.id.speed_recycleview);
                    ArrayList arrayList = new ArrayList();
                    speedDialogState.speedItems = arrayList;
                    HistoryTagAdapter historyTagAdapter = new HistoryTagAdapter(2);
                    historyTagAdapter.items = arrayList;
                    speedDialogState.speedAdapter = historyTagAdapter;
                    // The chip adapter's listener holds this state object, so a chip tap acts on
                    // the same popup state as the seek bar and buttons.
                    historyTagAdapter.listener = new ListSelectionHolder(8, speedDialogState);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                    speedDialogState.speedRecycler.setLayoutManager(gridLayoutManager);
                    speedDialogState.speedRecycler.setAdapter(speedDialogState.speedAdapter);
                    speedDialogState.speed = i3;
                    speedDialogState.maxSpeed = 140;
                    speedDialogState.minSpeed = 40;
                    // A seek bar max of 100 spans minSpeed 40 to maxSpeed 140, so progress = speed
                    // - 40; e.g. bpm 90 gives progress 50.
                    speedDialogState.speedSeekBar.setMax(100);
                    speedDialogState.speedSeekBar.setProgress(speedDialogState.speed - speedDialogState.minSpeed);
                    speedDialogState.tvSpeedValue.setText(String.valueOf(speedDialogState.speed));
                    speedDialogState.tvProgressValue.setText(String.valueOf(speedDialogState.speed));
                    speedDialogState.speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(speedDialogState));
                    speedDialogState.speedSeekBar.post(new SpeedDialogPostTask(speedDialogState, 0));
                    // One listener class serves three buttons, told apart by codes 0, 1 and 2 on
                    // the decrease, increase and reset views.
                    speedDialogState.btnDecrease.setOnClickListener(new SpeedDialogClickListener(speedDialogState, 0));
                    speedDialogState.btnIncrease.setOnClickListener(new SpeedDialogClickListener(speedDialogState, 1));
                    speedDialogState.btnReset.setOnClickListener(new SpeedDialogClickListener(speedDialogState, 2));
                    speedDialogState.applySpeed(speedDialogState.speed);
                    if (speedDialogState.speedItems == null) {
                        speedDialogState.speedItems = new ArrayList();
                    }
                    // Six preset chips from 40 to 140 in steps of 20; the three-column grid lays
                    // them out in two rows.
                    speedDialogState.speedItems.add(new TextSelectInfo(40));
                    speedDialogState.speedItems.add(new TextSelectInfo(60));
                    speedDialogState.speedItems.add(new TextSelectInfo(80));
                    speedDialogState.speedItems.add(new TextSelectInfo(100));
                    speedDialogState.speedItems.add(new TextSelectInfo(120));
                    speedDialogState.speedItems.add(new TextSelectInfo(140));
                    speedDialogState.speedAdapter.notifyDataSetChanged();
                    // If the window service is null the metrics stay at their defaults, so
                    // widthPixels is 0 and the popup width computed below is 0.
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    if (windowManager != null) {
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    }
                    // The popup is 35% of the screen width, e.g. 1920 px gives 672 px, and its
                    // height wraps its content.
                    int i4 = (int) (displayMetrics.widthPixels * 0.35);
                    View view2 = speedDialogState.dialogView;
                    // The last argument makes the popup focusable, so it takes input while shown.
                    speedDialogState.popupWindow = new PopupWindow(view2, i4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // A non-null background drawable lets outside touches and back presses dismiss
                    // the popup; transparency keeps the layout's own look.
                    speedDialogState.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    speedDialogState.popupWindow.setOutsideTouchable(true);
                    speedDialogState.popupWindow.setTouchable(true);
                    speedDialogState.popupWindow.setOnDismissListener(new SpeedDialogDismissListener(speedDialogState));
                    activity.speedDialogState = speedDialogState;
                    // The mapper and speed listener are attached after caching, onto the same
                    // object the activity now holds.
                    speedDialogState.speedMapper = new IntSpeedMapper(0);
                    speedDialogState.speedListener = new SingAlongListener(activity);
                }
                PopupWindow popupWindow = activity.speedDialogState.popupWindow;
                // A popup that is already showing is dismissed first, because showAtLocation does
                // nothing while it is still shown, so the new position would not take effect.
                if (popupWindow != null && popupWindow.isShowing()) {
                    SpeedDialogState speedDialogState2 = activity.speedDialogState;
                    PopupWindow popupWindow2 = speedDialogState2.popupWindow;
                    if (popupWindow2 != null && popupWindow2.isShowing()) {
                        speedDialogState2.popupWindow.dismiss();
                    }
                }
                SpeedDialogState speedDialogState3 = activity.speedDialogState;
                // The tapped view is the anchor; with a null view the popup is not shown.
                if (speedDialogState3.popupWindow != null && view != null) {
                    int[] iArr = new int[2];
                    view.getLocationOnScreen(iArr);
                    // The anchor point is the icon's horizontal centre and bottom edge on screen;
                    // e.g. an icon at x 500 with width 60 gives a centre of 530.
                    int i5 = iArr[0] + (view.getWidth() / 2);
                    int height2 = iArr[1] + view.getHeight();
                    // Measured without constraints so the content's natural width is known before
                    // the popup is placed.
                    speedDialogState3.dialogView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int measuredWidth = speedDialogState3.dialogView.getMeasuredWidth();
                    speedDialogState3.dialogView.getMeasuredHeight();
                    // The left edge centres the content under the icon: a centre of 530 minus half
                    // of a 400 px measured width gives 330.
                    int i6 = i5 - (measuredWidth / 2);
                    // With NO_GRAVITY the coordinates are absolute screen positions; the popup
                    // appears 10 px below the icon.
                    speedDialogState3.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, i6, height2 + 10);
                    if (speedDialogState3.arrowUp != null) {
                        // Arrow placement is posted so it runs after the popup's view has been
                        // laid out, and it receives the icon centre and the popup's left edge.
                        speedDialogState3.dialogView.post(new PopupPositionTask(speedDialogState3, i5, i6, 0));
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                // The activity's flag is set before the gesture screen opens; this listener never
                // reads it back.
                activity.suppressResumeFlag = true;
                activity.gestureIcon.setSelected(true);
                Intent intent = new Intent(activity.activeInstance, GestureActivity.class);
                // The title extra is added only when song data exists and has a non-empty title.
                if (activity.songData != null && StringUtils.isNotEmpty(activity.songData.getSongTitle())) {
                    intent.putExtra("songTitle", activity.songData.getSongTitle());
                }
                activity.startActivity(intent);
                // The gesture screen slides in from the top while the current screen fades out.
                activity.overridePendingTransition(R.anim.slide_in_from_top, android.R.anim.fade_out);
                return;
            }

            case 7: {
                // Cases 7 and 9 do the same thing: toggle collection of the current music, but
                // only when it has a non-empty sheet id.
                MusicResponse.Music music = activity.music;
                if (music == null || !StringUtils.isNotEmpty(music.getMusicSheetId())) {
                    return;
                }
                BaseActivity.toggleCollect(activity.music, -1, "play");
                return;
            }

            // Restarts the song in three steps: hide the completion footer, reset the lyric view's
            // scroll, highlight and fade state, then rewind the activity to step 0 and start
            // playback.
            case 8: {
                LyricDisplayView lyricDisplayView = activity.lyricView;
                if (lyricDisplayView != null) {
                    View footerView = lyricDisplayView.completePlayView;
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                        // requestLayout is called as well as invalidate, because hiding the footer
                        // changes the view's layout, not just its drawing.
                        lyricDisplayView.setPlaybackComplete(false);
                        lyricDisplayView.requestLayout();
                        lyricDisplayView.invalidate();
                    }
                }
                LyricDisplayView lyricDisplayView2 = activity.lyricView;
                if (lyricDisplayView2 != null) {
                    lyricDisplayView2.fadeActive = false;
                    // Cleared first so no step from the last run stays highlighted.
                    lyricDisplayView2.highlightedSteps.clear();
                    lyricDisplayView2.resetHighlight(false);
                    lyricDisplayView2.cancelPendingCallback();
                    lyricDisplayView2.scrollToFirstLine();
                    ValueAnimator scrollAnimator = lyricDisplayView2.highlightAnimator;
                    if (scrollAnimator != null && scrollAnimator.isRunning()) {
                        lyricDisplayView2.highlightAnimator.cancel();
                    }
                    lyricDisplayView2.cancelPendingCallback();
                    // Fields go back to their starting values: -1 marks no line, step or focus, 0
                    // is the first step, and a pulse scale of 1 means unscaled.
                    lyricDisplayView2.chordOffset = 0;
                    lyricDisplayView2.fadeOffset = 0;
                    lyricDisplayView2.dragging = false;
                    lyricDisplayView2.lastPointerY = 0.0f;
                    lyricDisplayView2.touchDownY = 0.0f;
                    lyricDisplayView2.highlightedStep = -1;
                    lyricDisplayView2.fadeProgress = 0.0f;
                    lyricDisplayView2.pendingCenterReset = true;
                    lyricDisplayView2.highlightedLine = -1;
                    lyricDisplayView2.lastPlayedIndex = -1;
                    lyricDisplayView2.currentStepIndex = 0;
                    lyricDisplayView2.focusedStepIndex = -1;
                    lyricDisplayView2.focusedEndIndex = -1;
                    lyricDisplayView2.pulseScale = 1.0f;
                    lyricDisplayView2.resetFadeState();
                    // Focus goes to the first chord step and the next chord after it; with no
                    // chords, -1 and -1 clear the focus.
                    int firstIndex = lyricDisplayView2.findFirstChordIndex();
                    if (firstIndex >= 0) {
                        lyricDisplayView2.setFocusedSteps(firstIndex, lyricDisplayView2.findNextChordIndex(firstIndex + 1), true);
                    } else {
                        lyricDisplayView2.setFocusedSteps(-1, -1, true);
                    }
                    // Two follow-ups are queued, one on the next pass of the view's queue and one
                    // 32 ms later, about two frames at 60 Hz.
                    lyricDisplayView2.post(new LyricDisplayRunnable(lyricDisplayView2, 1));
                    lyricDisplayView2.postDelayed(new LyricDisplayRunnable(lyricDisplayView2, 2), 32L);
                    lyricDisplayView2.invalidate();
                }
                // The activity's step index is reset too, so the activity and the lyric view both
                // start from step 0 before startPlayback runs.
                activity.currentStepIndex = 0;
                activity.startPlayback();
                return;
            }

            case 9: {
                MusicResponse.Music music2 = activity.music;
                if (music2 == null || !StringUtils.isNotEmpty(music2.getMusicSheetId())) {
                    return;
                }
                BaseActivity.toggleCollect(activity.music, -1, "play");
                return;
            }

            // Builds a new feedback dialog on each tap. reportTypes must hold at least one entry,
            // because entry 0 is read as the default label.
            case 10: {
                SingAlongActivity singAlongActivity = activity;
                
                // 1. 创建 AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(singAlongActivity);
                
                // 2. 加载自定义布局
                View dialogView = LayoutInflater.from(singAlongActivity).inflate(R.layout.dialog_content_feedback, null);
                builder.setView(dialogView);
                // The later setCanceledOnTouchOutside(true) turns cancelling back on, so in the
                // end both back presses and outside taps close the dialog.
                builder.setCancelable(false);
                
                // 3. 创建 Dialog 并设置透明背景
                Dialog dialog = builder.create();
                // A transparent window background means only the inflated layout's own background
                // is drawn.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                
                // 4. 显示 Dialog
                dialog.show();
                
                // 5. 设置 Dialog 宽度
                android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Set after show(). The dialog is 55% of the screen width, e.g. a 1920 px screen
                // gives 1056 px.
                layoutParams.width = (int) (app.util.AppGlobals.screenWidth() * 0.55);
                dialog.getWindow().setAttributes(layoutParams);
                
                // 6. 获取布局中的 View 控件
                ImageView ivClose = dialogView.findViewById(R.id.ivClose);
                RelativeLayout rlFeedbackTypeHeader = dialogView.findViewById(R.id.rlFeedbackTypeHeader);
                TextView tvFeedbackType = dialogView.findViewById(R.id.tvFeedbackType);
                ImageView ivArrow = dialogView.findViewById(R.id.ivArrow);
                LinearLayout llFeedbackTypeOptions = dialogView.findViewById(R.id.llFeedbackTypeOptions);
                EditText etDescription = dialogView.findViewById(R.id.etDescription);
                TextView tvCharCount = dialogView.findViewById(R.id.tvCharCount);
                AppCompatButton btnSubmit = dialogView.findViewById(R.id.btnSubmit);
                
                // 7. 初始禁用提交按钮
                btnSubmit.setEnabled(false);
                
                // 8. 状态变量
                final int[] selectedPosition = {0};
                final boolean[] isExpanded = {false};
                
                // 9. 设置默认选中项
                tvFeedbackType.setText(((ReportTypeResponse) singAlongActivity.reportTypes.get(selectedPosition[0])).getLabel());
                
                // 10. 关闭按钮点击事件
                ivClose.setOnClickListener(new ViewClickListener(0, dialog));
                
                // 11. 动态添加类型选项
                for (int i = 0; i < singAlongActivity.reportTypes.size(); i++) {
                    RelativeLayout item = new RelativeLayout(singAlongActivity);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    item.setLayoutParams(itemParams);
                    item.setPadding(
                        (int) (12 * singAlongActivity.getResources().getDisplayMetrics().density),
                        (int) (12 * singAlongActivity.getResources().getDisplayMetrics().density),
                        (int) (12 * singAlongActivity.getResources().getDisplayMetrics().density),
                        (int) (12 * singAlongActivity.getResources().getDisplayMetrics().density)
                    );
                    item.setClickable(true);
                    item.setFocusable(true);
                    
                    TextView textView = new TextView(singAlongActivity);
                    textView.setId(View.generateViewId());
                    textView.setText(((ReportTypeResponse) singAlongActivity.reportTypes.get(i)).getLabel());
                    textView.setTextColor(singAlongActivity.getResources().getColor(android.R.color.white));
                    textView.setTextSize(14);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    textView.setLayoutParams(textParams);
                    
                    item.addView(textView);
                    llFeedbackTypeOptions.addView(item);
                    
                    // 设置选中状态的背景
                    if (i == selectedPosition[0]) {
                        if (selectedPosition[0] == 0) {
                            item.setBackgroundResource(R.drawable.bg_top_circle_3f_white);
                        } else {
                            item.setBackgroundColor(0x33FFFFFF);
                        }
                    } else {
                        item.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    }
                    
                    // 选项点击事件
                    item.setOnClickListener(new FeedbackTypeClickListener(singAlongActivity, selectedPosition, i, tvFeedbackType, isExpanded, dialogView, ivArrow, llFeedbackTypeOptions));
                }
                
                // 12. 类型选择框点击事件
                ScrollView svFeedbackTypeOptions = dialogView.findViewById(R.id.svFeedbackTypeOptions);
                // Header taps get the same isExpanded array as the row listeners, plus the scroll
                // view that holds the options and the arrow, so header and row taps act on one
                // state.
                rlFeedbackTypeHeader.setOnClickListener(new DialogClickListener(isExpanded, svFeedbackTypeOptions, ivArrow, 2));
                
                // 13. 描述输入框文本监听：更新字数并控制按钮状态
                etDescription.addTextChangedListener(new LengthLimitWatcher(tvCharCount, btnSubmit, etDescription));
                
                // 14. 提交按钮点击
                btnSubmit.setOnClickListener(new FeedbackSubmitListener(singAlongActivity, etDescription, selectedPosition, dialog, 0));
                
                // 15. 设置点击外部可关闭
                dialog.setCanceledOnTouchOutside(true);
                return;
            }
            default: {
                activity.startActivity(new Intent(activity.activeInstance, ConnectPianoActivity.class));
                return;
            }
        }
    }
}
