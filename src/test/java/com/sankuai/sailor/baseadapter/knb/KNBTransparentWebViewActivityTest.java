package com.sankuai.sailor.baseadapter.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dianping.titans.js.BridgeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class KNBTransparentWebViewActivityTest {

    @Test
    public void loadsTheInnerUrlAndAnswersThePagesBridgeCalls() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/alert?id=7")));
        ActivityController<KNBTransparentWebViewActivity> controller =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup();
        KNBTransparentWebViewActivity activity = controller.get();
        WebView webView = (WebView) activity.getWebView().getView();
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://courier.example/alert?id=7", shadowWebView.getLastLoadedUrl());

        // A built-in call while the app has not handed the bridge its performer is answered with an
        // error under the call's callback id.
        BridgeManager.init(null);
        Object bridge = shadowWebView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"getUserInfo\",\"args\":{},\"callbackId\":\"cb_1\"}");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        String answer = shadowWebView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("ERR_NOT_INITIALIZED"));

        // A call named in the service loader's handler table runs that handler: sailor.loading
        // shows the loading dialog and answers success.
        postMessage.invoke(bridge, "{\"method\":\"sailor.loading\",\"args\":{\"state\":\"show\"},\"callbackId\":\"cb_2\"}");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        answer = shadowWebView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("success"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }
}
