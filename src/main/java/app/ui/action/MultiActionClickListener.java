/*
 * Handles clicks for several unrelated screens, picked by kind, with first and target carrying
 * each branch's objects as untyped references that onClick casts back. The branches cover
 * confirming an age choice, requesting a verification code, single selection in three tag lists,
 * searching from a history tag, closing a dialog before running a confirm action, and starting an
 * update download through the system DownloadManager. The three list branches follow one pattern:
 * clear every item's flag, mark the clicked item, refresh the adapter, then pass the choice on
 * when the adapter has a listener. The two-argument constructor fixes kind 6, and the
 * three-argument one accepts any kind.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.model.BeatInfo;
import com.pritanex.app.bean.model.TextSelectInfo;
import com.pritanex.app.bean.response.CategoryResponse;
import com.pritanex.app.bean.response.VersionResponse;
import app.util.StringUtils;
import com.pritanex.app.http.RetrofitClient;
import app.main.BaseActivity;
import app.main.MainPagingListener;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.function.SearchActivity;
import com.pritanex.app.ui.activity.menu.MyActivity;
import com.pritanex.app.ui.activity.play.MakeMusicActivity;
import app.ui.adapter.HistoryTagAdapter;
import app.audio.ListSelectionHolder;
import app.ui.listeners.ConfirmAction;
import listener.SearchPageHolder;
import speed.SpeedDialogState;
import app.util.AppUpdater;
import app.util.ToastUtils;

import java.util.List;

/**
 * 简单单参函数的点击回调
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Values 0 to 6 select a case, and any other value, e.g. 7, starts the update download.
     */
    public final int kind;

    public final Object first;

    public final Object target;

    /**
     * Shortcut that always builds the dismiss-then-run branch, kind 6.
     */
    public MultiActionClickListener(AlertDialog first, ConfirmAction target) {
        this.kind = 6;
        this.first = first;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MyActivity mc = (MyActivity) this.target;
                AlertDialog alertDialog1 = (AlertDialog) this.first;
                int age = mc.selectedAge;
                // For ages under 16 the update is skipped: the picker dialog closes and a parental
                // consent confirmation opens, with a callback that receives the chosen age.
                if (age < 16) {
                    alertDialog1.dismiss();
                    int age1 = mc.selectedAge;
                    app.util.DialogHelper.showConfirm(mc.activeInstance, mc.getResources().getString(R.string.request_permission), mc.getResources().getString(R.string.parental_consent_message), mc.getResources().getString(R.string.sure), new PermissionRequestCallback(age1, 0, mc));
                    return;
                }
                // An age of 16 or more is sent only when it differs from the current one, so
                // confirming the same age just closes the dialog.
                if (age != mc.currentAge) {
                    // 调用更新接口，传入选中的年龄
                    RetrofitClient.getInstance().getApiService().updateAge(age)
                            .enqueue(new UpdateAgeCallback(mc, age));
                }
                // 点击确定关闭对话框
                alertDialog1.dismiss();
                break;
            case 1:
                TextView tvSession = (TextView) this.first;
                BaseActivity ac2 = (MyActivity) this.target;
                // No phone number is passed here, unlike the dialog branches, which pass the
                // number the user typed.
                ac2.sendVerificationCode(tvSession, null);
                break;
            case 2:
                HistoryTagAdapter beatAdapter = (HistoryTagAdapter) this.target;
                BeatInfo beat = (BeatInfo) this.first;
                // 重置其他节拍的选中状态
                List<BeatInfo> bts = (List<BeatInfo>) beatAdapter.items;
                // Clearing every flag first leaves exactly one beat selected, provided the clicked
                // beat is in the list.
                for (BeatInfo item : bts) {
                    item.setSelect(false);
                }
                // 设置当前节拍为选中状态
                beat.setSelect(true);
                // 刷新列表
                beatAdapter.notifyDataSetChanged();
                // 更新当前节拍信息
                if (beatAdapter.listener != null) {
                    ((MakeMusicActivity) ((ListSelectionHolder) beatAdapter.listener).owner).beatInfo = beat;
                }
                break;
            case 3:
                // 点击分类事件处理
                HistoryTagAdapter categoryAdapter = (HistoryTagAdapter) this.target;
                CategoryResponse category = (CategoryResponse) this.first;

                // 重置其他分类的选中状态
                List<CategoryResponse> categories = (List<CategoryResponse>) categoryAdapter.items;
                for (CategoryResponse item : categories) {
                    item.setSelect(false);
                }
                // 设置当前分类为选中状态
                category.setSelect(true);
                // 刷新列表
                categoryAdapter.notifyDataSetChanged();
                // 切换分类并从第一页重新加载
                if (categoryAdapter.listener != null) {
                    String categoryId = category.getId();
                    MainActivity mainActivity = ((MainPagingListener) categoryAdapter.listener).activity;
                    // An empty category id shows the top layout, and a non-empty one hides it.
                    // Either way, the id becomes the keyword and loading restarts from page 1.
                    if (StringUtils.isEmpty(categoryId)) {
                        mainActivity.topLayout.setVisibility(View.VISIBLE);
                    } else {
                        mainActivity.topLayout.setVisibility(View.GONE);
                    }
                    mainActivity.page = 1;
                    mainActivity.keyword = categoryId;
                    mainActivity.loadMusic(true);
                }
                break;
            case 4:
                // 点击文本标签事件处理
                HistoryTagAdapter textAdapter = (HistoryTagAdapter) this.target;
                TextSelectInfo selected = (TextSelectInfo) this.first;

                // 重置其他标签的选中状态
                List<TextSelectInfo> beats = (List<TextSelectInfo>) textAdapter.items;
                for (TextSelectInfo item : beats) {
                    // Same single-selection pattern as above; the selected text is then forwarded
                    // to the speed dialog state.
                    item.setSelsect(false);
                }
                // 设置当前标签为选中状态
                selected.setSelsect(true);
                // 刷新列表
                textAdapter.notifyDataSetChanged();
                // 通知选中的文本
                if (textAdapter.listener != null) {
                    ((SpeedDialogState) ((ListSelectionHolder) textAdapter.listener).owner).onTextSelected(selected.getText());
                }
                break;
            case 5:
                // 点击搜索历史标签事件处理
                HistoryTagAdapter tagAdapter = (HistoryTagAdapter) this.target;
                String tag = (String) this.first;

                // 更新搜索框并触发搜索
                if (tagAdapter.listener != null) {
                    SearchActivity search = ((SearchPageHolder) tagAdapter.listener).activity;
                    search.searchInput.setText(tag);
                    search.search(tag, true);
                }
                break;
            case 6:
                // 关闭弹窗并执行事件
                AlertDialog alertDialog = (AlertDialog) this.first;
                // Dismisses first, so the action runs with the dialog already closed.
                alertDialog.dismiss();
                ((ConfirmAction)this.target).run();
                break;
            default: //开始下载
                AppUpdater appUpdater = (AppUpdater) this.target;
                VersionResponse resp = (VersionResponse) this.first;
                VersionResponse.Version latestVersion = resp.getLatestVersion();

                // When there is no latest version, the method returns without showing any message.
                if (latestVersion == null) {
                    return;
                }
                // 获取下载地址
                String downloadUrl = RetrofitClient.getUrl(latestVersion.getDownloadUrl());
                // The resolved URL must be non-null and non-empty before any download state is
                // touched.
                if (downloadUrl == null || downloadUrl.isEmpty()) {
                    ToastUtils.show("下载地址无效");
                    return;
                }

                // 开始下载
                try {
                    appUpdater.downloadManager = (DownloadManager) appUpdater.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    // getSystemService can return null; in that case the user sees a toast and no
                    // request is made.
                    if (appUpdater.downloadManager == null) {
                        ToastUtils.show("系统下载服务不可用");
                        return;
                    }
                    // 显示下载进度条（初始状态）
                    if (appUpdater.progressBar != null) {
                        // Each progress view is null-checked because the updater may lack it. The
                        // bar starts indeterminate, and the text ends at 0% because the second
                        // setText overwrites the first.
                        appUpdater.progressBar.setIndeterminate(true); // 显示加载动画
                    }
                    if (appUpdater.progressText != null) {
                        appUpdater.progressText.setText("准备下载...");
                    }
                    if (appUpdater.progressLayout != null) {
                        appUpdater.progressLayout.setVisibility(View.VISIBLE);
                    }

                    // 设置进度条初始状态为0%
                    if (appUpdater.progressBar != null) {
                        appUpdater.progressBar.setProgress(0);
                    }
                    if (appUpdater.progressText != null) {
                        appUpdater.progressText.setText("0%");
                    }

                    Uri uri = Uri.parse(downloadUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);

                    // 设置请求属性
                    request.setAllowedOverMetered(true);
                    request.setAllowedOverRoaming(true);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // 设置下载文件的路径和名称
                    String currentVersion = app.util.AppGlobals.versionName(appUpdater.activity);
                    String targetVersion = latestVersion.getVersionName();
                    String version = StringUtils.isNotEmpty(targetVersion) ? targetVersion : "latest";
                    // Builds the file name from the current and target versions, e.g. current 1.0
                    // and target 1.2 give a name ending in 1.0_to_1.2.apk; a missing target name
                    // becomes latest.
                    String fileName = "demoapp_" + currentVersion + "_to_" + version + ".apk";
                    // The file is saved in the app-specific external files Downloads directory.
                    request.setDestinationInExternalFilesDir(appUpdater.activity, Environment.DIRECTORY_DOWNLOADS, fileName);

                    // 开始下载
                    appUpdater.downloadId = appUpdater.downloadManager.enqueue(request);

                    // 注册下载完成广播接收器
                    appUpdater.registerInstallReceiver();

                    // The id returned by enqueue is stored before the receiver is registered and
                    // the timeout task is posted, so both can refer to this download. The previous
                    // timeout task is cancelled before the new one replaces it.
                    appUpdater.cancelTimeout();
                    appUpdater.timeoutTask = new androidx.activity.DispatchRunnable(18, appUpdater);
                    appUpdater.handler.post(appUpdater.timeoutTask);
                } catch (Exception e) {
                    // Any exception, e.g. DownloadManager.Request rejecting a URI that is not http
                    // or https, ends in a single toast; views already made visible stay visible.
                    ToastUtils.show("开始下载失败");
                }
        }
    }

    /**
     * General constructor: the caller must pass objects that match the chosen kind, or onClick
     * fails on the cast.
     */
    public MultiActionClickListener(Object target, int kind, Object first) {
        this.kind = kind;
        this.target = target;
        this.first = first;
    }
}
