/*
 * Receives the outcome of one CameraX capture started by CaptureClickListener and ends
 * DeliveryTakePhotoActivity with it. That returns control to DeliverMPActivity.onActivityResult
 * under request code 1026.
 */
package com.sankuai.sailor.homepage.deliver;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.dianping.codelog.Utils.SailorUtils;

import java.io.File;

public final class ImageSavedCallback implements ImageCapture.OnImageSavedCallback {
    public final DeliveryTakePhotoActivity activity;
    public final File imageFile;

    public ImageSavedCallback(DeliveryTakePhotoActivity activity, File imageFile) {
        this.activity = activity;
        this.imageFile = imageFile;
    }

    @Override
    public void onError(@NonNull ImageCaptureException e) {
        // A failed capture cancels the screen, so the caller records a cancel rather than retrying
        // here.
        SailorUtils.logWarnWithTagCopy("TakePhotoActivity", e.getMessage());
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        Intent intent = new Intent();
        // Returns the path the capture was written to; the caller only logs it.
        intent.putExtra("photo_path", imageFile.getAbsolutePath());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
