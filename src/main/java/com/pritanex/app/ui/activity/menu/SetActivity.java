/*
 * Settings menu with links to customer service, language and terms through
 * SetActivityClickListener. A footer shows a fixed registration text and the app version.
 * clearCache empties the internal and external cache folders recursively and then shows a toast.
 */
package com.pritanex.app.ui.activity.menu;

import app.ui.action.SetActivityClickListener;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritanex.app.R;
import app.util.AppGlobals;

import app.main.BaseActivity;
import app.util.ToastUtils;

import java.io.File;

public class SetActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public ImageView backButton;
    public LinearLayout customerServiceLayout, languageLayout, termsLayout;

    public TextView icpText;

    public TextView versionText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        initViews();
        setupClickListeners();
        updateText();
    }

    private void initViews() {
        backButton = findViewById(R.id.ivBack);
        customerServiceLayout = findViewById(R.id.llCustomerService);
        languageLayout = findViewById(R.id.llLanguage);
        termsLayout = findViewById(R.id.llTerms);
        icpText = findViewById(R.id.tv_text1);
        versionText = findViewById(R.id.tv_text2);
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new SetActivityClickListener(this, 0));

        customerServiceLayout.setOnClickListener(new SetActivityClickListener(this, 1));

        languageLayout.setOnClickListener(new SetActivityClickListener(this, 2));

        termsLayout.setOnClickListener(new SetActivityClickListener(this, 3));
    }

    private void updateText() {
        String ipcText = "闽ICP备2025105356号-2A";
        icpText.setText(ipcText);
        // Shows versionName followed by the version code in parentheses, in the form name(code).
        // If the package lookup throws, the code shown is -1.
        String versionName = AppGlobals.versionName(this.activeInstance);
        Context context = this.activeInstance;
        long version = -1L;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            // 获取失败时显示 -1
        }
        String text = versionName + "(" + version + ")";
        versionText.setText(text);
    }

    /** 清理缓存 (SetActivityClickListener kind 2): empties the app's cache folders, then says so. */
    public final void clearCache() {
        deleteContents(getCacheDir());
        deleteContents(getExternalCacheDir());
        ToastUtils.show("缓存已清理");
    }

    /**
     * Works depth-first: a folder's contents are deleted before the folder, because File.delete
     * does not remove a non-empty directory. listFiles returns null for a plain file or an
     * unreadable folder, which ends the recursion. A null dir, which getExternalCacheDir returns
     * when external storage is unavailable, is skipped. The folder passed in is kept, and failed
     * deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

}
