/*
 * Builds intents that let the camera and a crop activity write into app files exposed as
 * FileProviderUtil URIs. It also launches a capture once the camera permission group is granted.
 * startCameraCapture asks PermissionInspector for the camera group and, on success, sends the
 * generateStartCameraIntent result under reqCode. Both a permission denial and a device with no
 * capture app end in the same refusal toast. generateCropImageIntent stands apart and only builds
 * the crop request.
 */
package com.meituan.banma.base.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.R;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.permission.Permission;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;

import java.io.File;
import java.util.List;

public class CameraCaptureUtil {
  private static final String TAG = "CameraCaptureUtil";


  public static Intent generateCropImageIntent(
      @NonNull Context context, @NonNull File orgImgFile, @NonNull File resultImgFile) {
    // Asks for a square 1:1 crop scaled to 450 by 450 pixels, saved as JPEG to resultImgFile's URI
    // instead of being returned as a bitmap in the result.
    Intent cropIntent = new Intent("com.android.camera.action.CROP");
    cropIntent.setDataAndType(FileProviderUtil.getUriForFile(context, orgImgFile), "image/*");
    cropIntent.putExtra("crop", "true");
    cropIntent.putExtra("aspectX", 1);
    cropIntent.putExtra("aspectY", 1);
    cropIntent.putExtra("outputX", 450);
    cropIntent.putExtra("outputY", 450);
    cropIntent.putExtra("scale", true);
    Uri outputUri = FileProviderUtil.getUriForFile(context, resultImgFile);
    cropIntent.putExtra("output", outputUri);
    // Grant flags apply to data and clip data only, so the output URI is also set as clip data.
    cropIntent.setClipData(ClipData.newRawUri("output", outputUri));
    cropIntent.putExtra("return-data", false);
    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    cropIntent.putExtra("noFaceDetection", true);

    // 授予 Uri 读写权限
    cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    return cropIntent;
  }

  public static Intent generateStartCameraIntent(@NonNull Context context, @NonNull File imgFile) {
    Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The camera writes the full photo to imgFile's URI, so only write access is granted.
    startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(context, imgFile));

    // 授予 Uri 写权限
    startCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    return startCameraIntent;
  }


  public static void startCameraCapture(@NonNull final Activity activity, @NonNull final File savePhotoFile, final int reqCode) {
    PermissionInspector.inject(activity).permission(Permission.Group.CAMERA).callback(new PermissionResultListener() {
      @Override
      public void onSucceed(int i, @NonNull List<String> list) {
        // 启动照相机
        Intent startCameraIntent = generateStartCameraIntent(activity, savePhotoFile);
        try {
          // reqCode comes back in the activity's onActivityResult. A device with no app for the
          // capture action throws here, and the refusal toast is shown instead.
          activity.startActivityForResult(startCameraIntent, reqCode);
        } catch (ActivityNotFoundException e) {
          LogUtils.e(TAG, Log.getStackTraceString(e));
          BmToast.show(R.string.base_common_capture_refused);
        }
      }

      @Override
      public void onFailed(int i, @NonNull List<String> list) {
        BmToast.show(R.string.base_common_capture_refused);// 用户拒绝了相机权限
      }

      @Override
      public void cancel() {

      }
    }).start();
  }
}
