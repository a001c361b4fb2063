/*
 * Handles the settings page's clicks by action code. Code 0 closes the page, code 1 opens a QR
 * code dialog, code 2 asks the activity to clear its cache, and any other code opens the terms
 * page. The QR dialog is inflated over a transparent background and sized to 30 percent of screen
 * width. Its save button gets a DialogClickListener holding the decoded bitmap, the context and
 * the dialog.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.menu.SetActivity;
import com.pritanex.app.ui.activity.menu.TermsActivity;
import app.util.AppGlobals;

import app.main.BaseActivity;
import app.util.StringUtils;

/**
 * 设置页面点击监听器，处理各类点击事件
 */
public final class SetActivityClickListener implements View.OnClickListener {
    /**
     * 动作类型:
     * 0 - 返回按钮
     * 1 - 二维码弹窗
     * 2 - 清理缓存
     * 其他 - 服务条款页面
     */
    public final int action;
    public final SetActivity activity;

    public SetActivityClickListener(SetActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                String title = activity.getResources().getString(R.string.qrcode_title);
                // activeInstance, rather than the activity itself, is the dialog's context and the
                // source of resources for decoding the image.
                BaseActivity context = activity.activeInstance;

                // 创建弹窗对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = (int) (AppGlobals.screenWidth() * 0.3);
                // With a screen width of 1080 pixels the dialog is set to 324 pixels wide.
                dialog.getWindow().setAttributes(params);

                // 加载二维码图片和提示文字
                TextView dialogTitleTextView = dialogView.findViewById(R.id.tvTitle);
                ImageView dialogQRCodeImageView = dialogView.findViewById(R.id.ivQRCode);
                // Looked up on the dialog rather than on dialogView; this relies on the dialog
                // having been shown above.
                Button saveButton = dialog.findViewById(R.id.btn_save);

                // 设置标题文字提示
                if (title != null && !title.isEmpty()) {
                    dialogTitleTextView.setText(title);
                }

                // 加载二维码图片
                Bitmap bitmap;
                if (StringUtils.isNotEmpty("")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_qrcode_wechat);
                    dialogTitleTextView.setText("二维码生成失败");
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_service_qrcode);
                    dialogQRCodeImageView.setImageResource(R.mipmap.ic_service_qrcode);
                }

                // The decoded bitmap goes to the save listener as DialogClickListener code 3.
                saveButton.setOnClickListener(new DialogClickListener(bitmap, context, dialog, 3));
                // Tapping outside the dialog dismisses it, consistent with the cancelable builder
                // setting.
                dialog.setCanceledOnTouchOutside(true);
                break;
            case 2:
                activity.clearCache();
                break;
            default:
                // 跳转服务协议
                activity.startActivity(new Intent(activity, TermsActivity.class));
                break;
        }
    }
}
