/*
 * Handles the outcome of the camera and storage permission request from DeliverMPActivity. On a
 * grant it points the activity's shared photoFile at a JPEG named after the order key. It then
 * starts either DeliveryTakePhotoActivity with request code 1026 or the system capture intent with
 * 1023, and DeliverMPActivity.onActivityResult later reads that same photoFile.
 */
package com.sankuai.sailor.homepage.deliver;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.utils.PermissionUtils;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.io.File;
import java.util.HashMap;

public final class CameraPermissionCallback implements PermissionUtils.PermissionCallback {
    public final DeliverMPActivity activity;
    public final String orderKey;

    public CameraPermissionCallback(DeliverMPActivity activity, String orderKey) {
        this.activity = activity;
        this.orderKey = orderKey;
    }

    @Override
    public void onComplete(boolean granted) {
        // A denial does nothing, so no activity result arrives and cameraCount keeps this attempt.
        if (granted) {
            boolean useSailorCamera = CourierConfig.getInstance().getBoolean(
                    "dropOffConfig/closeSailorCamera",
                    false);
            // cameraCount already includes this attempt, so with maxCameraCount 3, attempts 1 and
            // 2 use the system camera and attempt 3 (3 > 2) uses the in-app screen. A true
            // closeSailorCamera flag always picks the system camera.
            if (!useSailorCamera && activity.cameraCount > activity.maxCameraCount - 1) {
                //需要我们自己实现拍照界面
                activity.photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), orderKey + ".jpg");
                Intent intent = new Intent(activity, DeliveryTakePhotoActivity.class);
                intent.putExtra("image_file", activity.photoFile.getAbsolutePath());
                activity.startActivityForResult(intent, 1026);
                //适配自己实现的从一起的拍照界面
                activity.trackEvent("WaybillDeliverTakePhoto_Sailor", null);
            } else {
                try {
                    activity.photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), orderKey + ".jpg");
                    // getUriForFile throws unless the authority matches a FileProvider configured
                    // for this path; the catch then reports it, no camera opens, and photoFile
                    // stays set.
                    Uri photoURI = FileProvider.getUriForFile(activity,
                            activity.getApplicationContext().getPackageName()
                            + ".fileprovider", activity.photoFile);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    activity.startActivityForResult(takePictureIntent, 1023);
                } catch (Exception e) {
                    HashMap<String, String> eventTracker = new HashMap<>();
                    eventTracker.put("name", e.toString());
                    activity.trackEvent("CameraException", eventTracker);
                    SailorUtils.logWarnWithTagCopy("DeliverMPActivity",  e.toString());
                    ExceptionReporter.reportException(DeliverMPActivity.class, e);
                }
            }
        }
    }
}
