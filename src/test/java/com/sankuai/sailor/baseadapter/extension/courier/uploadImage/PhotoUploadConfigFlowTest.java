package com.sankuai.sailor.baseadapter.extension.courier.uploadImage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dianping.titans.utils.LocalIdUtils;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * A web page uploads a photo to the bucket "courier-obs" (uploadPhoto): the app asks the start's courier back end
 * where the courier's photos go, and with the region's photos kept in the in-country OBS store it posts the photo
 * there (the start's image store stand-in); the page is told the upload succeeded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhotoUploadConfigFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void aPhotoOfTheObsBucketGoesToTheStoreTheCourierBackEndNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        File photo = new File(app.getCacheDir(), "p1.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        standIns.photoUploadConfig.setStorageType("GG", 2);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/upload")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        String localIds = new JSONArray().put(new LocalIdUtils.Builder(photo.getAbsolutePath()).build()).toString();

        postMessage.invoke(bridge, new JSONObject().put("method", "uploadPhoto").put("callbackId", "cb_5")
                .put("args", new JSONObject().put("localIds", localIds).put("bucket", "courier-obs")).toString());
        for (int i = 0; i < 50 && !String.valueOf(webView.getLastEvaluatedJavascript()).contains("cb_5"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertArrayEquals(Files.readAllBytes(photo.toPath()), standIns.imageUpload.stored.values().iterator().next());
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_5\"") && answer.contains("success"));
    }
}
