/*
 * Robolectric tests of the settings screen, each reached from a fresh login through the home
 * screen's drawer entry. They check the fixed texts and the terms link. They also check that the
 * customer-service QR code reaches the media store only through its save button, and that the
 * cache-clearing row empties both cache folders and can run again on empty folders.
 */
package com.pritanex.app.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.pritanex.app.AppTest;
import com.pritanex.app.R;
import com.pritanex.app.ui.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

/** The settings screen, opened from the home screen's drawer. */
public class SetActivityTest extends AppTest {

    /**
     * Logs the given number in, opens the home screen, clicks its settings entry and returns the
     * settings activity that click started; each test passes its own number so logins do not
     * overlap.
     */
    SetActivity settings(String phone) {
        loggedIn(phone);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.llSettings).performClick();
        return next(main, SetActivity.class);
    }

    @Test
    public void showsTheVersionAndOpensTheTerms() {
        SetActivity set = settings("13900000721");
        assertEquals("闽ICP备2025105356号-2A", set.icpText.getText().toString());
        assertEquals("1.0(1)", set.versionText.getText().toString());

        set.termsLayout.performClick();
        next(set, TermsActivity.class);
        // Back finishes the settings screen itself, which stayed under the terms screen while that
        // was open.
        set.backButton.performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void savesTheServiceQrCodeToThePicturesOnlyWhenAsked() {
        SetActivity set = settings("13900000722");
        set.customerServiceLayout.performClick();
        Dialog qr = dialog();
        qr.onBackPressed();
        assertFalse(qr.isShowing());
        // No insert reached the content resolver after the dialog was dismissed with back, so
        // nothing is written unless the save button is used.
        List<InsertStatement> saved = shadowOf(set.getContentResolver()).getInsertStatements();
        assertTrue(saved.isEmpty());

        set.customerServiceLayout.performClick();
        qr = dialog();
        qr.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", toast());
        assertFalse(qr.isShowing());
        // The save is one media-store insert into external images: a name with a digit run after
        // the prefix, JPEG, under Pictures/ followed by the package name.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        ContentValues values = saved.get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("客服二维码_\\d+\\.jpg"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures/com.pritanex.app", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void clearsTheCacheEvenTwice() throws IOException {
        SetActivity set = settings("13900000723");
        // Files are planted in a nested folder of the internal cache, at its top level and in the
        // external cache, so the clear must reach both roots and remove subfolders, not just
        // files.
        File glide = new File(set.getCacheDir(), "image_manager_disk_cache");
        glide.mkdirs();
        Files.write(new File(glide, "cover.0").toPath(), new byte[10]);
        Files.write(new File(set.getCacheDir(), "avatar_1.jpg").toPath(), new byte[10]);
        Files.write(new File(set.getExternalCacheDir(), "tmp").toPath(), new byte[10]);

        set.languageLayout.performClick();
        assertEquals("缓存已清理", toast());
        assertEquals(0, set.getCacheDir().list().length);
        assertEquals(0, set.getExternalCacheDir().list().length);

        // A second click on already empty folders must not fail and leaves the internal cache
        // empty.
        set.languageLayout.performClick();
        assertEquals(0, set.getCacheDir().list().length);
    }
}
