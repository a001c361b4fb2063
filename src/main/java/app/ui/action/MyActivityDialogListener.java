/*
 * Handles the profile page's clicks by action code: back, the image-only media picker, the
 * nickname, age and phone-change dialogs, toggling the account binding, and confirming
 * deregistration. Each dialog is built the same way. A layout is inflated and shown over a
 * transparent background, then the window is resized as a fraction of the screen. Its buttons are
 * wired to other listeners that hold the activity and the dialog. The age dialog fills a wheel
 * picker and seeds activity.selectedAge before the user scrolls.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;

import com.pritanex.app.R;
import com.pritanex.app.ui.activity.menu.MyActivity;
import com.pritanex.app.ui.widget.WheelPickerView;
import app.util.AppGlobals;
import app.util.DialogHelper;

import app.ui.lyric.WheelScrollTask;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的内容页面对话框点击监听器，处理按钮的点击事件
 */
public final class MyActivityDialogListener implements View.OnClickListener {
    /**
     * 动作类型:
     * 0 - 返回按钮
     * 1 - 启动选择器
     * 2 - 修改昵称
     * 3 - 选择年龄
     * 4 - 更换手机号
     * 5 - 微信解绑
     * 6 - 注销账号
     */
    public final int action;
    public final MyActivity activity;

    public MyActivityDialogListener(MyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                PickVisualMediaRequest camera = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                // Only images can be chosen; the result is delivered through whatever callback
                // pickImageLauncher was registered with.
                activity.pickImageLauncher.launch(camera);
                break;
            case 2:
                // 创建弹窗对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_modify_nickname, null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                Dialog nicknameDialog = builder.create();
                // The transparent window background leaves only the inflated layout's own
                // background visible.
                nicknameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                nicknameDialog.show();

                // The width is set after show(). For a screen width of 1000 pixels this gives 0.4
                // × 1000 = 400 pixels.
                WindowManager.LayoutParams params = nicknameDialog.getWindow().getAttributes();
                params.width = (int) (AppGlobals.screenWidth() * 0.4);
                nicknameDialog.getWindow().setAttributes(params);

                EditText nicknameInput = dialogView.findViewById(R.id.etNickname);
                TextView tvNicknameTip = nicknameDialog.findViewById(R.id.tv_tip);
                Button btnConfirmNickname = dialogView.findViewById(R.id.btnConfirmNickname);

                // The cursor moves to the end of the current nickname. This step is skipped when
                // the nickname is empty.
                nicknameInput.setText(activity.nickname);
                if (StringUtils.isNotEmpty(activity.nickname)) {
                    nicknameInput.setSelection(activity.nickname.length());
                }

                // DialogClickListener code 0 handles the confirm, holding both the input and the
                // dialog.
                btnConfirmNickname.setOnClickListener(new DialogClickListener(activity, nicknameInput, nicknameDialog, 0));
                break;
            case 3:
                // 创建弹窗对话框
                builder = new AlertDialog.Builder(activity);
                dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_age, null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                params = dialog.getWindow().getAttributes();
                params.width = (int) (AppGlobals.screenWidth() * 0.4);
                // Both dimensions scale with the screen; on a 1000 by 2000 screen the dialog is
                // 400 by 1400 pixels and centred.
                params.height = (int) (AppGlobals.screenHeight() * 0.7);
                params.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(params);

                // 年龄选项 1~98
                List<String> wheelDatum = new ArrayList<>();
                // The loop runs k from 1 to 98, so item i holds the age i + 1.
                for (int k = 1; k < 99; k++) {
                    wheelDatum.add(String.valueOf(k));
                }

                AppCompatButton btnConfirmAge = dialogView.findViewById(R.id.btnConfirmAge);
                WheelPickerView w1 = dialogView.findViewById(R.id.w1);
                w1.setItemTextColor(-10594449);
                // Age maps to list index by subtracting 1; for example, age 25 gives index 24.
                int index = activity.currentAge - 1;
                List<String> items = wheelDatum;
                if (items.isEmpty()) {
                    items = new ArrayList<>();
                    items.add("");
                }

                int safeIndex = 0;
                if (!items.isEmpty()) {
                    int maxIndex = items.size() - 1;
                    // Clamping keeps the index in 0 to 97. A currentAge of 0 gives -1, which
                    // becomes 0 (age 1), and 150 gives 149, which becomes 97 (age 98).
                    int clampedIndex = Math.max(0, Math.min(index, maxIndex));
                    safeIndex = clampedIndex;
                }

                w1.itemAdapter.setItems(items);
                w1.selectedPosition = safeIndex;
                // selectedAge is seeded from the shown item, so confirming without scrolling still
                // submits the displayed age.
                activity.selectedAge = Integer.parseInt(items.get(safeIndex));
                // Posted so it runs on a later pass of the wheel's message queue, after the items
                // and position are set above.
                w1.post(new WheelScrollTask(w1, safeIndex, 4));
                w1.setCenterSelectedBackgroundEnabled(true);
                w1.centerBackgroundColor = 452984831;
                w1.centerBorderColor = 0;
                w1.centerBorderWidth = 0f;
                w1.centerCornerRadius = 5f;
                // 刷新条目装饰以应用中心选中背景
                if (w1.centerSelectedBackgroundEnabled) {
                    w1.invalidateItemDecorations();
                    w1.invalidate();
                }

                // Wheel selections go to MyActivityResultCallback code 1, and the confirm button
                // goes to MultiActionClickListener code 0 with the dialog.
                w1.setOnItemSelectedListener(new MyActivityResultCallback(activity, 1));
                btnConfirmAge.setOnClickListener(new MultiActionClickListener(activity, 0, dialog));
                break;
            case 4:
                // 创建弹窗对话框
                builder = new AlertDialog.Builder(activity);
                dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_phone, null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                AlertDialog phoneDialog = builder.create();
                phoneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                phoneDialog.show();

                params = phoneDialog.getWindow().getAttributes();
                params.width = (int) (AppGlobals.screenWidth() * 0.55);
                phoneDialog.getWindow().setAttributes(params);

                EditText etNewPhone = dialogView.findViewById(R.id.etNewPhone);
                EditText etVerifyCode = dialogView.findViewById(R.id.etVerifyCode);
                TextView btnSendCode = dialogView.findViewById(R.id.btnSendCode);
                Button btnConfirmPhone = dialogView.findViewById(R.id.btnConfirmPhone);

                // The send-code listener receives the new-phone field and the send button itself;
                // the confirm listener gets both fields plus the dialog.
                btnSendCode.setOnClickListener(new DialogClickListener(activity, etNewPhone, btnSendCode, 1));
                btnConfirmPhone.setOnClickListener(new BindPhoneClickListener(activity, etNewPhone, etVerifyCode, phoneDialog, 0));
                break;
            case 5:
                // 解绑微信
                if (activity.wechatBound) {
                    DialogHelper.showConfirm(activity.activeInstance,
                            activity.getResources().getString(R.string.tip_text),
                            activity.getResources().getString(R.string.unbind_wechat_confirm),
                            activity.getResources().getString(R.string.sure),
                            new DialogTaskRunnable(activity, 0));
                } else {
                    activity.startWechatLogin();
                }
                break;
            default:
                // 注销账号
                DialogHelper.showConfirm(activity.activeInstance,
                        activity.getResources().getString(R.string.deregister_account_confirm),
                        activity.getResources().getString(R.string.deregister_account_warning),
                        activity.getResources().getString(R.string.sure),
                        new DialogTaskRunnable(activity, 1));
                break;
        }
    }
}
