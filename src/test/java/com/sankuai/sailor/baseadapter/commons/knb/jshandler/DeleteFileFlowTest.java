package com.sankuai.sailor.baseadapter.commons.knb.jshandler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;

/**
 * A web page's sailor.deleteFile (the service loader's handler table names DeleteFileJsHandler) deletes a file the
 * app keeps, or a content URI through the app's privacy resolver; a path that is not there is answered as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DeleteFileFlowTest {

    @Test
    public void pageDeletesAFileAndAContentUri() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/photos")));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        assertTrue(photo.createNewFile());
        postMessage.invoke(bridge, "{\"method\":\"sailor.deleteFile\",\"args\":{\"filePath\":\""
                + photo.getAbsolutePath() + "\"},\"callbackId\":\"cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("success"));
        assertFalse(photo.exists());

        postMessage.invoke(bridge, "{\"method\":\"sailor.deleteFile\",\"args\":{\"filePath\":\""
                + photo.getAbsolutePath() + "\"},\"callbackId\":\"cb_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("fail"));

        // A picture the app shares through its file provider is deleted by its content URI.
        File download = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/picture.jpg");
        assertTrue(download.getParentFile().mkdirs() && download.createNewFile());
        Uri picture = FileProvider.getUriForFile(activity, "com.sankuai.sailor.fileprovider", download);
        postMessage.invoke(bridge, "{\"method\":\"sailor.deleteFile\",\"args\":{\"filePath\":\""
                + picture + "\"},\"callbackId\":\"cb_3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_3\"") && answer.contains("success"));
        assertFalse(download.exists());
    }
}
