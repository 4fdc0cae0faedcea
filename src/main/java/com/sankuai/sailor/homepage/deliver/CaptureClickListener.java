/*
 * Click handler for the shutter button of DeliveryTakePhotoActivity that saves one CameraX capture
 * to the path the activity received, and hands the outcome to ImageSavedCallback on the main
 * thread.
 */
package com.sankuai.sailor.homepage.deliver;

import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;

import java.io.File;

public final class CaptureClickListener implements View.OnClickListener {
    public final DeliveryTakePhotoActivity activity;

    public CaptureClickListener(DeliveryTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageCapture _imageCapture = activity.imageCapture;
        // imageCapture is null until camera setup provides it and again after onDestroy, so such
        // clicks are ignored.
        if (_imageCapture == null) {
            return;
        }
        File photoFile = new File(activity.imageFilePath);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        _imageCapture.takePicture(
                outputFileOptions,
                ContextCompat.getMainExecutor(activity),
                new ImageSavedCallback(activity, photoFile));
    }
}
