/*
 * Dispatches a dialog click on kind, with target, first and second holding untyped arguments whose
 * real types depend on the branch. The branches cover nickname submit, sending a phone code on the
 * profile screen, an expand/collapse toggle, saving a QR image, and sending a code on the login
 * screen. Each branch casts the fields back to the types it expects, so a listener built with a
 * mismatched kind and arguments throws ClassCastException when clicked. The save branch draws the
 * bitmap onto a larger white canvas and passes it to saveBitmapToPhotos, which writes a JPEG
 * through MediaStore.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import event.EventMessage;
import com.pritanex.app.http.RetrofitClient;
import app.main.BaseActivity;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.activity.menu.MyActivity;
import app.util.ToastUtils;

import java.io.File;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 弹窗点击回调
 */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * Branch selector: values 0 to 3 pick the matching case, and any other value runs the
     * login-screen branch.
     */
    public final int kind;

    /**
     * Holds the branch's main object, which is an activity, a one-element boolean array or a
     * bitmap, depending on kind.
     */
    public final Object target;

    public final Object first;

    /**
     * Typed as KeyEvent.Callback so that both views and dialogs fit, since both implement that
     * interface; each branch casts it to AlertDialog, TextView or ImageView.
     */
    public final KeyEvent.Callback second;

    public DialogClickListener(Object target, KeyEvent.Callback first, KeyEvent.Callback second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        EditText output;
        TextView tvSession;
        switch (kind) {
            case 0: // 修改昵称确认按钮点击事件
                EventMessage ev;
                MyActivity ac = (MyActivity) this.target;
                output = (EditText) this.first;
                AlertDialog dialog = (AlertDialog) this.second;
                String newNickname = output.getText().toString().trim();
                // A nickname that is empty after trimming is rejected and the dialog stays open.
                // Otherwise the request is enqueued, the dialog closes, and event 1011 with the
                // new name is posted at once, before the server replies.
                if (!newNickname.isEmpty()) {
                    // 发送修改昵称请求
                    RetrofitClient.getInstance().getApiService().updateNickname(newNickname)
                            .enqueue(new NicknameCallback(ac, newNickname));
                    // 关闭对话框
                    dialog.dismiss();
                    // 发送昵称变更事件
                    ev = EventMessage.create(1011, newNickname);
                    EventBus.getDefault().post(ev);
                } else {
                    ToastUtils.show("昵称不能为空");
                }
                break;
            case 1: // 修改手机号验证码按钮点击事件
                output = (EditText) this.first;
                tvSession = (TextView) this.second;
                BaseActivity ac2 = (MyActivity) this.target;
                String newPhone = output.getText().toString().trim();
                // Accepts only 11 digits that start with 1 followed by a digit from 3 to 9, e.g.
                // 13900000000 passes, while 12900000000 or a 10-digit number fails.
                if (newPhone.matches("^1[3-9]\\d{9}$")) {
                    // 发送验证码
                    ac2.sendVerificationCode(tvSession, newPhone);
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
                break;
            case 2: // 展开收起点击事件
                // The array works as a mutable boolean shared with the code that built this
                // listener, so the expanded state persists between clicks.
                boolean [] expanded = (boolean []) this.target;
                ScrollView scrollView = (ScrollView) this.first;
                ImageView arrowIcon = (ImageView) this.second;
                // The scroll view may be null, in which case only the arrow rotates and the flag
                // flips; 0 degrees means collapsed and 180 means expanded.
                if (expanded[0]) {
                    // 当前是展开状态，点击后收起
                    if (scrollView != null) {
                        scrollView.setVisibility(View.GONE);
                    }
                    // 箭头向下
                    arrowIcon.setRotation(0f);
                    expanded[0] = false;
                } else {
                    // 当前是收起状态，点击后展开
                    if (scrollView != null) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    // 箭头向上
                    arrowIcon.setRotation(180f);
                    expanded [0] = true;
                }
                break;
            case 3: //保存图片
                boolean downloadSuccess = false;
                Bitmap imageView = (Bitmap) this.target;
                Context context = (Context) this.first;
                AlertDialog dialogA = (AlertDialog) this.second;
                if (imageView != null) {
                    // 创建带边框的Bitmap
                    Bitmap borderedBitmap = Bitmap.createBitmap(
                            imageView.getWidth() + 20,
                            imageView.getHeight() + 20,
                            Bitmap.Config.ARGB_8888
                    );

                    final Canvas canvas = new Canvas(borderedBitmap);
                    canvas.drawColor(Color.WHITE); // 设置白色背景

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

                    // 绘制原始Bitmap
                    canvas.drawBitmap(imageView,
                            new Rect(0, 0, imageView.getWidth(), imageView.getHeight()),
                            new Rect(10, 10, imageView.getWidth() + 10, imageView.getHeight() + 10),
                            paint);

                    // 文件名加时间戳
                    String fileName = "客服二维码" + "_" + System.currentTimeMillis();


                    // 保存Bitmap到相册
                    downloadSuccess = saveBitmapToPhotos(borderedBitmap, fileName, context);

                }

                // 保存完成后关闭对话框
                if (downloadSuccess) {
                    // A failed save shows no message, and the dialog is dismissed either way,
                    // including when the bitmap was null.
                    ToastUtils.show("保存成功");
                }
                dialogA.dismiss();
                break;
            default:
                // 登录页验证码按钮点击事件
                output = (EditText) this.first;
                tvSession = (TextView) this.second;
                // Same phone check as the profile branch, but the target is the login activity.
                BaseActivity ac3 = (LoginActivity) this.target;
                String newPhone2 = output.getText().toString().trim();
                if (newPhone2.matches("^1[3-9]\\d{9}$")) {
                    // 发送验证码
                    ac3.sendVerificationCode(tvSession, newPhone2);
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
        }
    }

    /**
     * 保存Bitmap到相册
     * @param bitmap 要保存的图片
     * @param displayName 文件名（不含扩展名）
     * @param context 上下文
     * @return 是否保存成功
     */
    private boolean saveBitmapToPhotos(Bitmap bitmap, String displayName, Context context) {
        // Returns true only when MediaStore created an entry and compress reported success; a null
        // bitmap, a null insert result or any exception gives false.
        if (bitmap == null) return false;

        OutputStream out = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();

            // 设置文件名（加上.jpg扩展名）
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName + ".jpg");
            // 设置文件类型为JPEG
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // 设置文件保存路径（相册目录）
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + context.getPackageName());

            // 在MediaStore中插入新图片
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the provider cannot create the entry, and that case falls
            // through to return false.
            if (imageUri != null) {
                out = resolver.openOutputStream(imageUri);
                // 将Bitmap压缩为JPEG格式保存
                boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                return success;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether compression succeeded or threw; errors from
            // close are ignored because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return false;
    }
}
