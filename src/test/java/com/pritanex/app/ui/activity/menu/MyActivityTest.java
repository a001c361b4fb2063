/*
 * Tests the profile screen, opened from Main's avatar for a logged-in account. Each test changes
 * one setting through its dialog, picker or external app. It checks both the screen and the
 * server's copy, read separately through detail(). The settings covered are the nickname, the
 * avatar upload via uCrop, gender, age (with consent under 16), the phone number, WeChat binding
 * and account deregistration. settle gives a short wait for cases where the check is that nothing
 * changed. turnTo and shownAge steer and read the age wheel.
 */
package com.pritanex.app.ui.activity.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.widget.EditText;

import com.pritanex.app.AppApplication;
import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.bean.response.ClientInfoResponse;
import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.MainActivity;
import com.pritanex.app.ui.activity.login.WechatLoginTest;
import com.pritanex.app.ui.activity.login.LoginActivity;
import com.pritanex.app.ui.widget.WheelPickerView;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The profile screen, opened from the home screen's avatar, against the backend stand-in. */
public class MyActivityTest extends AppTest {
    /**
     * Kept from profile so the nickname test can check that Main's header changed as well.
     */
    MainActivity main;

    MyActivity profile(String phone) {
        loggedIn(phone);
        main = launch(MainActivity.class);
        main.findViewById(R.id.ivAvatar).performClick();
        MyActivity my = next(main, MyActivity.class);
        // The details load asynchronously. Once clientInfo is set, the fields shown are filled.
        await(() -> my.clientInfo != null);
        return my;
    }

    static ClientInfoResponse detail() {
        try {
            // Calls the API synchronously with execute() under the current session. This reads the
            // server's data apart from anything the screen shows.
            return RetrofitClient.getInstance().getApiService().getClientDetail().execute().body().getData();
        } catch (IOException e) {
            // The wrap in an unchecked exception lets await lambdas call detail().
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void showsTheDetailsAndRefusesABlankNickname() {
        MyActivity my = profile("13900000701");
        assertEquals(Arrays.asList("琴友0701", "13900000701", "去绑定"), Arrays.asList(my.nicknameText.getText().toString(),
                my.phoneText.getText().toString(), my.wechatBindText.getText().toString()));

        my.findViewById(R.id.llNickname).performClick();
        Dialog dialog = dialog();
        EditText input = dialog.findViewById(R.id.etNickname);
        assertEquals("琴友0701", input.getText().toString());
        // A whitespace-only nickname counts as blank: it toasts and the dialog stays open.
        input.setText("  ");
        dialog.findViewById(R.id.btnConfirmNickname).performClick();
        assertEquals("昵称不能为空", toast());
        assertTrue(dialog.isShowing());

        input.setText("小琴");
        dialog.findViewById(R.id.btnConfirmNickname).performClick();
        assertFalse(dialog.isShowing());
        await(() -> my.nicknameText.getText().toString().equals("小琴"));
        assertEquals("小琴", main.nicknameText.getText().toString());
        assertEquals("小琴", detail().getNickname());
    }

    /** Lets any call the app may have sent reach the stand-in, which answers within milliseconds. */
    static void settle() {
        long until = System.currentTimeMillis() + 300;
        // Polling 300 ms of wall time through await keeps the looper running, so pending callbacks
        // and responses are processed before the check.
        await(() -> System.currentTimeMillis() > until);
    }

    /** Taps the avatar, picks a photo in the system picker; returns the crop the app then asks uCrop for. */
    static IntentForResult pickAPhoto(MyActivity my, Uri photo) {
        my.findViewById(R.id.layout_avatar).performClick();
        IntentForResult pick = shadowOf(my).getNextStartedActivityForResult();
        // The picked Uri is fed back as the picker's result, after which the app starts uCrop with
        // it.
        shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo, crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // Both aspect ratio extras are 1, so the crop is square.
        assertEquals(1f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(1f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        return crop;
    }

    /** Robolectric's image decoder lacks the file-descriptor entry that ImageView.setImageURI takes on SDK 35. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) {
            // Sends the file-descriptor entry to the shadow's input-stream decoder. The 16384-byte
            // array is its read buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16384], source);
        }
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void uploadsTheCroppedPhotoAsTheAvatar() throws Exception {
        MyActivity my = profile("13900000702");
        Events events = new Events();
        EventBus.getDefault().register(events);
        Uri photo = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000");

        IntentForResult crop = pickAPhoto(my, photo);
        // 96 is uCrop's error result code, and the message of the Throwable in the error extra
        // ends up in the toast.
        shadowOf(my).receiveResult(crop.intent, 96, new Intent().putExtra("com.yalantis.ucrop.Error",
                new IllegalArgumentException("图片太小")));
        assertEquals("裁剪出错：图片太小", toast());

        crop = pickAPhoto(my, photo);
        Uri out = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        ByteArrayOutputStream cropped = new ByteArrayOutputStream();
        // A 256×256 JPEG is written to the output Uri's path, as uCrop would leave it before
        // returning RESULT_OK.
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        byte[] jpeg = cropped.toByteArray();
        Files.write(new File(out.getPath()).toPath(), jpeg);
        shadowOf(my).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", out));

        // The finished upload posts code 1005 with the new avatar URL as data. The subscriber is
        // unregistered before the URL is read.
        await(() -> !events.got.isEmpty() && events.got.get(0).code == 1005);
        EventBus.getDefault().unregister(events);
        String url = (String) events.got.get(0).data;
        assertEquals(url, detail().getAvatar());
        // Downloading the URL and comparing bytes shows the server keeps exactly the cropped file
        // that was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    @Test
    public void sendsTheGenderPickedButNotTheOneLoaded() {
        MyActivity my = profile("13900000703");
        assertTrue(my.maleRadio.isChecked());
        settle();
        // Checking the loaded gender must not send an update, so after settling the server still
        // holds 0.
        assertEquals(0, detail().getGender());

        my.femaleRadio.performClick();
        // Picking female sends gender 2, and the test waits until the server reports it.
        await(() -> detail().getGender() == 2);
    }

    /** Turns the age wheel of the open dialog until the given age is in its middle. */
    static void turnTo(int age) {
        WheelPickerView wheel = dialog().findViewById(R.id.w1);
        // The first idle lets the dialog lay out so that a row height exists.
        idle(500);
        // Position n holds age n+1, so age n sits at n-1. The scroll is rows × row height: from 16
        // (position 15) to 15 it moves one row up. The two-second idle lets the scroll and snap
        // finish.
        wheel.smoothScrollBy(0, (age - 1 - wheel.selectedPosition) * wheel.getChildAt(0).getHeight());
        idle(2000);
        assertEquals(age - 1, wheel.selectedPosition);
    }

    /** The age the open dialog's wheel has settled on: the one in its middle, which is also the selected one. */
    static int shownAge() {
        WheelPickerView wheel = dialog().findViewById(R.id.w1);
        idle(500);
        // The snapped middle child's position must match selectedPosition, so the shown and
        // selected ages agree.
        assertEquals(wheel.getChildAdapterPosition(wheel.snapHelper.findSnapView(wheel.layoutManager)), wheel.selectedPosition);
        return Integer.parseInt(wheel.getSelectedItem());
    }

    @Test
    public void anAgeUnder16NeedsTheParentsConsent() {
        MyActivity my = profile("13900000704");
        my.findViewById(R.id.llAge).performClick();
        Dialog ages = dialog();
        // With no age saved the wheel opens at 16. Confirming 16 closes the dialog without opening
        // another one.
        assertEquals(16, shownAge());
        ages.findViewById(R.id.btnConfirmAge).performClick();
        assertSame(ages, dialog());
        assertFalse(ages.isShowing());

        my.findViewById(R.id.llAge).performClick();
        ages = dialog();
        turnTo(15);
        ages.findViewById(R.id.btnConfirmAge).performClick();
        assertFalse(ages.isShowing());
        Dialog consent = dialog();
        assertTrue(texts(consent.getWindow().getDecorView()).contains("未满16周岁需征得监护人同意"));
        // Declining the consent sends nothing, so the server age stays 0.
        press(consent, DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertEquals(0, detail().getAge());

        my.findViewById(R.id.llAge).performClick();
        ages = dialog();
        turnTo(15);
        ages.findViewById(R.id.btnConfirmAge).performClick();
        // Accepting the consent sends the age.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> my.ageText.getText().toString().equals("15"));
        assertEquals(15, detail().getAge());

        my.findViewById(R.id.llAge).performClick();
        // Reopening shows the saved 15. Confirming it asks for consent again, and the server keeps
        // 15.
        assertEquals(15, shownAge());
        dialog().findViewById(R.id.btnConfirmAge).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(15, detail().getAge());
    }

    @Test
    public void changesThePhoneWithTheCodeSentToTheNewOne() {
        MyActivity my = profile("13900000705");
        my.findViewById(R.id.llChangePhone).performClick();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.etNewPhone)).setText("13900000715");
        dialog.findViewById(R.id.btnSendCode).performClick();
        await(() -> "验证码已发送".equals(toast()));

        // Confirming with an empty code toasts and keeps the dialog open.
        dialog.findViewById(R.id.btnConfirmPhone).performClick();
        assertEquals("请填写完整信息", toast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etVerifyCode)).setText(backend.lastCode("13900000715"));
        dialog.findViewById(R.id.btnConfirmPhone).performClick();
        await(() -> my.phoneText.getText().toString().equals("13900000715"));
        assertEquals("13900000715", detail().getPhone());
    }

    /** WeChat's public signing certificate, as the WeChat SDK checks it before it talks to the app. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603"
            + "5504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e313530330603"
            + "55040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30"
            + "38060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043"
            + "656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d34313031313131343339"
            + "33325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368"
            + "656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e"
            + "79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e642044"
            + "6576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d01010105"
            + "0003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210be"
            + "a6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945"
            + "a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d01"
            + "01050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a"
            + "3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba9"
            + "3ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The SDK only talks to a package of that name whose signature matches this certificate,
        // so the package manager shadow is given one.
        weChat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void bindsWeChatAndUnbindsItOnlyWhenConfirmed() {
        MyActivity my = profile("13900000706");
        ((AppApplication) RuntimeEnvironment.getApplication()).initSdks(); // as a start with a session does
        installWeChat();
        my.findViewById(R.id.llUnbindWechat).performClick();
        // Binding starts an activity in the WeChat package. The auth response is then delivered as
        // WeChat would send it.
        Intent toWeChat = started(my);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        WechatLoginTest.answer(0, "wx-code-706");
        await(() -> my.wechatBindText.getText().toString().equals("解绑"));
        assertEquals("已绑定", my.wechatStatusText.getText().toString());

        my.findViewById(R.id.llUnbindWechat).performClick();
        // Declining the unbind confirmation keeps the binding on the server.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertTrue(detail().isHasWechat());

        my.findViewById(R.id.llUnbindWechat).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> my.wechatBindText.getText().toString().equals("去绑定"));
        assertFalse(detail().isHasWechat());
    }

    @Test
    public void cancelsTheAccountWithACodeAndGoesToLogin() {
        MyActivity my = profile("13900000707");
        my.findViewById(R.id.llDeregisterAccount).performClick();
        // The first dialog is a confirmation. Its positive button opens a code dialog with the
        // account's phone filled in and not editable.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Dialog dialog = dialog();
        EditText phone = dialog.findViewById(R.id.etNewPhone);
        assertEquals("13900000707", phone.getText().toString());
        assertFalse(phone.isEnabled());

        dialog.findViewById(R.id.btnConfirmPhone).performClick();
        // Confirming before a code is entered only toasts.
        assertEquals("请输入验证码", toast());

        dialog.findViewById(R.id.btnSendCode).performClick();
        await(() -> "验证码已发送".equals(toast()));
        ((EditText) dialog.findViewById(R.id.etVerifyCode)).setText(backend.lastCode("13900000707"));
        dialog.findViewById(R.id.btnConfirmPhone).performClick();
        await(my::isFinishing);
        next(my, LoginActivity.class);
        // Deregistration leaves the token as an empty string rather than removing it, then opens
        // login.
        assertEquals("", prefs().prefs.getString("token", null));
    }
}
