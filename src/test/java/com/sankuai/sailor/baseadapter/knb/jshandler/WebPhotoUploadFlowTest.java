package com.sankuai.sailor.baseadapter.knb.jshandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import com.sankuai.sailor.infra.base.uploadImage.ImageUploadServerStandIn;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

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
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * A web page uploads a local photo (sailor.uploadFile with its local id): the app reads it under the storage
 * permission and posts it to the courier image store (the start's stand-in, reached through the compass host
 * Venus.OBS.host); the page gets the stored image's URL and size, and the URL gives back the photo's bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebPhotoUploadFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void localPhotoIsStoredAndThePageGetsItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        File photo = new File(app.getCacheDir(), "p1.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageUploadServerStandIn server = standIns.imageUpload;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/upload")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        String localId = new LocalIdUtils.Builder(photo.getAbsolutePath()).build();

        postMessage.invoke(bridge, new JSONObject().put("method", "sailor.uploadFile").put("callbackId", "cb_4")
                .put("args", new JSONObject().put("fileName", localId).put("contentType", "image/png")).toString());
        for (int i = 0; i < 50 && !String.valueOf(webView.getLastEvaluatedJavascript()).contains("cb_4"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(1, server.stored.size());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.stored.values().iterator().next());
        String answer = webView.getLastEvaluatedJavascript();
        String key = server.stored.keySet().iterator().next();
        assertTrue(answer, answer.contains("\"cb_4\"") && answer.contains("success")
                && answer.contains("images\\/" + key) && answer.contains("\"width\":4"));
        String url = answer.replace("\\/", "/").replaceAll("(?s).*\"url\":\"([^\"]+)\".*", "$1");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(url).openStream().readAllBytes());
    }
}
