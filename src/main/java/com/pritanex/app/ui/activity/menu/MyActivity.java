/*
 * Profile screen that shows and edits avatar, nickname, gender and age. It also offers phone
 * change, WeChat unbinding and account deregistration through listeners that are given this
 * activity and a kind number. Client details load asynchronously into ClientInfoCallback. A new
 * avatar comes from the photo picker or camera launcher, goes through launchCrop into the uCrop
 * screen, and returns through cropLauncher's callback. A WeChat login result arriving on the event
 * bus as code 1001 triggers a bind request.
 */
package com.pritanex.app.ui.activity.menu;

import app.ui.action.MyActivityDialogListener;
import app.ui.action.MyActivityResultCallback;
import app.ui.action.GenderChangeListener;
import app.ui.action.ClientInfoCallback;
import app.ui.action.WechatBindCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.http.RetrofitClient;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.main.BaseActivity;

import event.EventMessage;

import app.util.ToastUtils;

public class MyActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public LinearLayout backLayout, nicknameLayout, ageLayout, changePhoneLayout, unbindWechatLayout, deregisterLayout;
    public RelativeLayout avatarLayout;
    public ImageView avatarImage;
    public TextView nicknameText, ageText, phoneText, wechatStatusText, wechatBindText;
    public RadioGroup genderGroup;
    public RadioButton maleRadio, femaleRadio;
    /**
     * Starting values used until other code replaces them: no phone, WeChat treated as bound, age
     * 16.
     */
    public String phone = "";
    public boolean wechatBound = true;
    public int currentAge = 16;
    public ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;
    public ActivityResultLauncher<Uri> takePhotoLauncher;

    public ActivityResultLauncher<Intent> cropLauncher;
    /**
     * Kept on the activity so the result callbacks, which receive only this activity, can reach
     * the photo URI and the crop output after the launched screen returns.
     */
    public Uri photoUri;
    public File cropOutputFile;
    public boolean fillingLoadedData;

    public ClientInfoResponse clientInfo;

    public int selectedAge;

    public String nickname;

    public String avatarUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        setupRootLayout();
        initViews();
        setupClickListeners();

        loadClientInfo();

        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // so all launchers are registered in onCreate. Each callback gets a kind number naming its
        // source: 2 picker, 3 camera, 4 permission, 0 crop.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new MyActivityResultCallback(this, 2));

        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new MyActivityResultCallback(this, 3));

        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MyActivityResultCallback(this, 4));

        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MyActivityResultCallback(this, 0));
    }

    private void initViews() {
        backLayout = findViewById(R.id.layout_back);
        avatarLayout = findViewById(R.id.layout_avatar);
        avatarImage = findViewById(R.id.ivAvatar);
        ImageView editAvatarButton = findViewById(R.id.ivEditAvatar);
        nicknameText = findViewById(R.id.tvNickname);
        ageText = findViewById(R.id.tvAge);
        phoneText = findViewById(R.id.tvPhone);
        wechatStatusText = findViewById(R.id.tvWechatStatus);
        wechatBindText = findViewById(R.id.tvWechatBind);
        nicknameLayout = findViewById(R.id.llNickname);
        ageLayout = findViewById(R.id.llAge);
        changePhoneLayout = findViewById(R.id.llChangePhone);
        unbindWechatLayout = findViewById(R.id.llUnbindWechat);
        deregisterLayout = findViewById(R.id.llDeregisterAccount);
        genderGroup = findViewById(R.id.radio_group);
        maleRadio = findViewById(R.id.rBtnMale);
        femaleRadio = findViewById(R.id.rBtnFemale);
    }

    /**
     * Sends the picked or captured image to uCrop. It uses a fresh output file in the cache
     * folder, a fixed 1:1 aspect, output capped at 256×256 pixels and JPEG quality 90. The options
     * bundle is merged into the same extras, so every key reaches UCropActivity as a plain intent
     * extra. Any failure, including a failed launch, is caught and shown as a long toast with the
     * exception message.
     */
    public final void launchCrop(Uri source) {
        // 裁剪目标文件
        try {
            cropOutputFile = createTempImageFile("avatar_");
            Uri destUri = Uri.fromFile(cropOutputFile);

            Bundle options = new Bundle();
            options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
            options.putInt("com.yalantis.ucrop.CompressionQuality", 90);

            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelable("com.yalantis.ucrop.InputUri", source);
            extras.putParcelable("com.yalantis.ucrop.OutputUri", destUri);
            // 强制 1:1
            extras.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
            extras.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
            // 输出分辨率
            extras.putInt("com.yalantis.ucrop.MaxSizeX", 256);
            extras.putInt("com.yalantis.ucrop.MaxSizeY", 256);
            extras.putAll(options);
            intent.setClass(this, UCropActivity.class);
            intent.putExtras(extras);

            cropLauncher.launch(intent);
        } catch (Throwable e) {
            ToastUtils.toastLong("裁剪启动失败：" + e.getMessage());
        }
    }

    /**
     * Only builds a path of the form cacheDir/avatar_<random UUID>.jpg; no file is created on disk
     * here. The random UUID keeps each crop from reusing an earlier file name.
     */
    public final File createTempImageFile(String prefix) {
        File dir = getCacheDir();
        String name = prefix + UUID.randomUUID() + ".jpg";
        return new File(dir, name);
    }

    private void setupClickListeners() {
        backLayout.setOnClickListener(new MyActivityDialogListener(this, 0));
        avatarLayout.setOnClickListener(new MyActivityDialogListener(this, 1));
        nicknameLayout.setOnClickListener(new MyActivityDialogListener(this, 2));
        genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
        ageLayout.setOnClickListener(new MyActivityDialogListener(this, 3));
        changePhoneLayout.setOnClickListener(new MyActivityDialogListener(this, 4));
        unbindWechatLayout.setOnClickListener(new MyActivityDialogListener(this, 5));
        deregisterLayout.setOnClickListener(new MyActivityDialogListener(this, 6));
    }

    private void loadClientInfo() {
        RetrofitClient.getInstance()
                .getApiService()
                .getClientDetail()
                .enqueue(new ClientInfoCallback(this));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        switch (message.code) {
            case 1001: { // 微信登录结果
                String data = (String) message.data;
                RetrofitClient.getInstance()
                        .getApiService()
                        .bindByWechat(data)
                        .enqueue(new WechatBindCallback(this));
            }
        }
    }
}
