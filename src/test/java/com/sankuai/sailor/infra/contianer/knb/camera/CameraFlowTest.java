package com.sankuai.sailor.infra.contianer.knb.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.infra.base.camera.SavePictureCallback;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;

/**
 * A web page's sailor.camera call opens the app's camera screen (TitansCameraActivity) on the asked camera; the
 * photo the shutter takes is saved and its file URI goes back to the page as a local id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CameraFlowTest {

    @Test
    public void photoTakenOnTheCameraScreenReachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/photo")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge,
                "{\"method\":\"sailor.camera\",\"args\":{\"devicePosition\":\"back\"},\"callbackId\":\"cb_3\"}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(open);
        assertEquals(TitansCameraActivity.class.getName(), open.intent.getComponent().getClassName());
        TitansCameraActivity camera =
                Robolectric.buildActivity(TitansCameraActivity.class, new Intent(open.intent)).setup().get();
        assertFalse(camera.isFinishing());
        assertEquals(2, camera.cameraPosition);
        assertNotNull(camera.camera);

        // The shutter's picture reaches the camera screen's save callback (the jpeg callback the shutter hands the
        // camera); the photo is written on a worker thread and answered on the main looper.
        // The device's free space where photos go (Robolectric's file system reports none).
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 100, 100, 100);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        new SavePictureCallback(camera).onPictureTaken(jpeg.toByteArray(), camera.camera);
        for (int i = 0; i < 500 && !camera.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(camera.isFinishing());
        String photo = shadowOf(camera).getResultIntent().getStringExtra("pictureUri");
        assertTrue(photo, photo.startsWith("file:///") && new File(Uri.parse(photo).getPath()).isFile());
        shadowOf(page).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_3\"") && answer.contains("\"localId\":\"knb-media:\\/\\/client?url=" + Uri.encode(photo)));
    }
}
