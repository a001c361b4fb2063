/*
 * Serves the profile screen's avatar flow and age picker from one class, with kind choosing the
 * branch. The camera permission result creates a temporary file, stores its FileProvider uri in
 * activity.photoUri and launches the camera. The photo result (3) and the gallery pick (2) both
 * pass a uri to activity.launchCrop. The crop result (0) shows the cropped image and uploads
 * activity.cropOutputFile. onSelected stores a picked age on the same activity.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import com.pritanex.app.http.RetrofitClient;
import com.pritanex.app.ui.activity.menu.MyActivity;
import app.ui.lyric.OnTextSelectedListener;
import app.util.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Activity结果回调
 */
public final class MyActivityResultCallback implements ActivityResultCallback, OnTextSelectedListener {

    /**
     * Chooses the branch in onActivityResult: 0 is the crop, 2 the gallery, 3 the photo, and any
     * other value the camera permission.
     */
    public final int kind;

    public final MyActivity activity;

    public MyActivityResultCallback(MyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        MyActivity activity = this.activity;
        switch(this.kind) {
            case 0:
                //裁剪图片
                ActivityResult cropResult = (ActivityResult) result;
                Intent data = cropResult.getData();
                // Success needs both RESULT_OK and a data intent. A cancelled crop matches neither
                // branch and shows nothing.
                if (cropResult.getResultCode() == Activity.RESULT_OK && data != null) {
                    // This is uCrop's output uri. The image is displayed from this uri, but the
                    // upload reads activity.cropOutputFile.
                    Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    if (resultUri != null) {
                        // 确保文件存在
                        if(activity.cropOutputFile != null && activity.cropOutputFile.exists()) {
                            // 显示裁剪后的图片
                            activity.avatarImage.setImageURI(null);
                            // A null is set first because ImageView skips a uri equal to its
                            // current one, so the same path would not reload.
                            activity.avatarImage.setImageURI(resultUri);

                            // 上传图片
                            final File f = activity.cropOutputFile;
                            if(f != null && f.exists()) {
                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), f);
                                // The multipart part is named "file" and carries the file's own
                                // name.
                                MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestFile);

                                RetrofitClient.getInstance().getApiService().fileUpload(body)
                                        .enqueue(new FileUploadCallback());
                            } else {
                                ToastUtils.show("文件不存在");
                            }
                            // This break leaves the whole switch and skips the crop-failed toast
                            // below. It is reached whether or not the upload was queued.
                            break;
                        }
                    }
                    // Reached when the output uri is missing, or when cropOutputFile is null or
                    // does not exist.
                    ToastUtils.show("裁剪失败：输出为空");
                } else if (cropResult.getResultCode() == 96 && data != null) {
                    // 96 为裁剪出错的结果码
                    final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
                    // When the Throwable extra is missing, only the prefix is shown.
                    ToastUtils.show("裁剪出错：" + (cropError == null ? "" : cropError.getMessage()));
                }
                break;
            default:
                //相机权限请求结果
                boolean isGranted = (Boolean) result;
                if (isGranted) {
                    try {
                        // Any failure in creating the file, building the uri or launching the
                        // camera is caught and shown with its message.
                        File imageFile = activity.createTempImageFile("camera_");
                        // The authority is the package name plus ".fileprovider". getUriForFile
                        // throws if no provider is declared under that authority.
                        activity.photoUri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", imageFile);
                        // photoUri is kept on the activity so the photo result (kind 3) can crop
                        // the same uri.
                        activity.takePhotoLauncher.launch(activity.photoUri);
                    } catch (Throwable e) {
                        ToastUtils.show("相机启动失败：" + e.getMessage());
                    }
                } else {
                    ToastUtils.show("相机权限被拒绝");
                }
                break;
            case 2:
                //相册选择结果
                if(result == null) {
                    // A null result means the picker closed without a choice.
                    return;
                }
                Uri uri = (Uri) result;
                activity.launchCrop(uri);
                break;
            case 3:
                //拍照结果
                boolean isCameraSuccess = (Boolean) result;
                // A failed or cancelled capture, or a null photoUri, skips cropping.
                if (isCameraSuccess && activity.photoUri != null) {
                    activity.launchCrop(activity.photoUri);
                }
                break;
        }
    }

    @Override
    public void onSelected(String select) {
        // A selection that is not a number leaves age at 0, so selectedAge becomes 0 rather than
        // keeping its old value.
        int age = 0;
        try {
            age = Integer.parseInt(select);
        } catch (Exception e) {
        }
        MyActivity activity = this.activity;
        activity.selectedAge = age;
    }
}
