package com.sankuai.titans.jsbridges.base.Interactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page subscribes (the service table's titans base handler) to the courier's location updates: each fix the
 * app's LocationReceiver publishes reaches the page, until the page unsubscribes; an event one page publishes reaches
 * the pages subscribed to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SubscribeFlowTest {

    @Test
    public void publishedLocationReachesTheSubscribedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWebView webView = openPage("https://courier.example/route");
        post(webView, "{\"method\":\"subscribe\",\"args\":{\"action\":"
                + "\"sailor_courier_location_update_success\"},\"callbackId\":\"cb_loc\"}");
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_loc\"") && answer.contains("success"));

        sendFix(app, 24.7);
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_loc\"") && answer.contains("\"action\"") && answer.contains("24.7"));

        post(webView, "{\"method\":\"unsubscribe\",\"args\":{\"action\":"
                + "\"sailor_courier_location_update_success\"},\"callbackId\":\"cb_off\"}");
        sendFix(app, 25.1);
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_off\""));
        assertEquals(false, answer.contains("25.1"));
    }

    @Test
    public void pagePublishReachesAnotherSubscribedPage() throws Exception {
        ShadowWebView listener = openPage("https://courier.example/list");
        ShadowWebView sender = openPage("https://courier.example/detail");
        post(listener, "{\"method\":\"subscribe\",\"args\":{\"action\":\"orderChanged\"},\"callbackId\":\"cb_sub\"}");
        post(sender, "{\"method\":\"publish\",\"args\":{\"action\":\"orderChanged\",\"data\":{\"orderId\":\"A17\"}},"
                + "\"callbackId\":\"cb_pub\"}");

        String answer = listener.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_sub\"") && answer.contains("A17"));
        assertTrue(sender.getLastEvaluatedJavascript().contains("\"cb_pub\""));
    }

    private static ShadowWebView openPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode(url)));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.getWebView().getView());
    }

    private static void post(ShadowWebView page, String message) throws Exception {
        Object bridge = page.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sendFix(Application app, double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(46.6);
        app.sendBroadcast(new Intent("com.sailor.courier.location.data.changed").setPackage(app.getPackageName())
                .putExtra("data", new LocationInfo(fix, System.currentTimeMillis())));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
