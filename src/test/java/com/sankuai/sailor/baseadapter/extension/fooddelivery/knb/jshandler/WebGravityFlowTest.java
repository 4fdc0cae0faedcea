package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page listens to the gravity sensor through the bridge (sailorc.startGravity): readings reach the page in g;
 * one page's listener at a time, and only its own bizline stops it (sailorc.stopGravity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WebGravityFlowTest {

    @Test
    public void pageGetsGravityUntilItsOwnStop() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/tilt")));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        ShadowWebView webView = shadowOf((WebView) activity.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);

        postMessage.invoke(bridge, "{\"method\":\"sailorc.startGravity\",\"args\":{\"bizline\":\"tilt\",\"interval\":\"ui\"},\"callbackId\":\"cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[]{0f, 0f, 9.81f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("\"resultZ\":1") && answer.contains("action"));

        postMessage.invoke(bridge, "{\"method\":\"sailorc.startGravity\",\"args\":{\"bizline\":\"level\"},\"callbackId\":\"cb_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("-3") && answer.contains("not logged out"));

        postMessage.invoke(bridge, "{\"method\":\"sailorc.stopGravity\",\"args\":{\"bizline\":\"level\"},\"callbackId\":\"cb_3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_3\"") && answer.contains("-3"));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[]{9.81f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getLastEvaluatedJavascript().contains("\"resultX\":1"));

        postMessage.invoke(bridge, "{\"method\":\"sailorc.stopGravity\",\"args\":{\"bizline\":\"tilt\"},\"callbackId\":\"cb_4\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_4\"") && answer.contains("success"));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[]{0f, 9.81f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getLastEvaluatedJavascript().contains("\"cb_4\""));
    }
}
