package com.sankuai.titans.jsbridges.base.Interactions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The app's transparent web page (knb_alert, no title bar) closes itself through the titans base closeWindow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CloseWindowFlowTest {

    @Test
    public void transparentPageClosesItself() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/notice")));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        Object bridge = shadowOf((WebView) activity.getWebView().getView()).getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);

        postMessage.invoke(bridge, "{\"method\":\"closeWindow\",\"args\":{},\"callbackId\":\"cb_close\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
