/*
 * Full-screen in-app camera screen started by CameraPermissionCallback with request code 1026. It
 * needs an "image_file" path in its intent, shows a CameraX preview, and asks for the camera
 * permission before starting camera setup if it is missing. The shutter goes through
 * CaptureClickListener and ImageSavedCallback, which return RESULT_OK with "photo_path" or cancel;
 * the back button and a missing path also cancel.
 */
package com.sankuai.sailor.homepage.deliver;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.CameraSetupOrTimeoutTask;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class DeliveryTakePhotoActivity extends BaseActivity {
    /**
     * Permission list passed to the runtime request when the camera is not yet granted.
     */
    public static final String[] CAMERA_PERMISSIONS = new String[] { Manifest.permission.CAMERA };
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 10211;

    public PreviewView previewView;
    /**
     * CaptureClickListener ignores clicks while this is null; onDestroy resets it.
     */
    public ImageCapture imageCapture;
    public String imageFilePath;
    /**
     * Released in onDestroy with unbindAll.
     */
    public ProcessCameraProvider cameraProvider;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky flags hide the status and navigation bars and lay the preview out
        // beneath them; an edge swipe shows the bars only briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        setContentView(LayoutIds.activity_delivery_takephoto);
        imageFilePath = getIntent().getStringExtra("image_file");
        // finish() does not leave onCreate, so return to skip the view and camera setup below.
        if (TextUtils.isEmpty(imageFilePath)) {
            SailorUtils.logWarnWithTagCopy("TakePhotoActivity", "fileName is null");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        previewView = findViewById(ViewIds.viewFinder);
        findViewById(ViewIds.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, PERMISSIONS_REQUEST_CAMERA);
        }

        // Set even while the permission request is pending; clicks before the camera is ready
        // return early because imageCapture is still null.
        findViewById(ViewIds.camera_capture_button).setOnClickListener(new CaptureClickListener(this));
    }

    // Start the camera
    private void startCamera() {
        // The provider future completes asynchronously, and the setup task runs on the main thread
        // when it does.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(new CameraSetupOrTimeoutTask(this, cameraProviderFuture, 3), ContextCompat.getMainExecutor(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cameraProvider != null) {
            try {
                // Unbinding releases the camera; on failure the error is reported and
                // cameraProvider stays set.
                cameraProvider.unbindAll();
                cameraProvider = null;
            } catch (Exception e) {
              ExceptionReporter.reportException(DeliveryTakePhotoActivity.class, e);
            }
        }
        imageCapture = null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA:
                // Re-checks the permission instead of reading grantResults. On denial the screen
                // finishes without setResult, so the caller gets the default RESULT_CANCELED and
                // tracks a cancel.
                int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    SailorUtils.logWarnWithTagCopy("TakePhotoActivity", "request camera permission fail");
                    finish();
                }
                break;
        }
    }
}
