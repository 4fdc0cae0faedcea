package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page in the app's web container registers for the IM client's messages of a channel
 * (dxsdk.registerDXSDKEvent) while courier 1001 is signed in on the IM server stand-in; customer 2001's message
 * reaches the page as the event. A page's request report reaches the IM SDK's monitor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImEventFlowTest {

    @Test
    public void pageHearsTheMessagesOfTheEventItRegisteredFor() throws Exception {
        ImFlowSetup.awaitStart();
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.signIn(RuntimeEnvironment.getApplication(), server);
            ShadowWebView page = openPage();
            assertEquals("success", call(page, "dxsdk.registerDXSDKEvent",
                    "{\"action\":\"dxsdk.messages\",\"channelId\":1056,\"idIMEvent\":\"chat\"}").getString("status"));

            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.sendText(new Gson().toJson(ImFlowSetup.text(2001, 1001, "r-1", "Are you near?")));
                ImFlowSetup.waitFor(() -> "action".equals(lastAnswer(page).optString("status")));
            }
            JSONObject event = lastAnswer(page);
            assertEquals("dxsdk.messages", event.getString("action"));
            assertEquals("chat", event.getString("idIMEvent"));
            assertEquals(1056, event.getInt("channelId"));
            assertEquals("Are you near?",
                    event.getJSONObject("detail").getJSONArray("messages").getJSONObject(0).getString("text"));
        }
    }

    /** The IM SDK's monitor service (CommonServiceRegistry) takes a page's request report (dxsdk.openDXSDKEvent "cat"). */
    @Test
    public void pageReportsARequestToTheImMonitor() throws Exception {
        ImFlowSetup.awaitStart();
        JSONObject answer = call(openPage(), "dxsdk.openDXSDKEvent",
                "{\"type\":\"cat\",\"data\":{\"url\":\"https://courier.example/a\",\"code\":200,\"time\":35}}");
        assertEquals(answer.toString(), "success", answer.getString("status"));
        assertTrue(ShadowLog.getLogsForTag("xm_report").stream().anyMatch(
                log -> log.msg.startsWith("cat ") && log.msg.contains("courier.example")));
    }

    /** Posts the call as the page's bridge script does and waits for its answer. */
    private static JSONObject call(ShadowWebView page, String method, String args) throws Exception {
        Object bridge = page.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"" + method + "\",\"callbackId\":\"cb_event\",\"args\":" + args + "}");
        ImFlowSetup.waitFor(() -> lastAnswer(page) != null);
        return lastAnswer(page);
    }

    /** The answer the page last got under the call's callback id; null before any. */
    private static JSONObject lastAnswer(ShadowWebView page) throws Exception {
        String js = page.getLastEvaluatedJavascript();
        String prefix = "new window.CustomEvent(\"cb_event\", ";
        if (js == null || !js.contains(prefix)) {
            return null;
        }
        return new JSONObject(js.substring(js.indexOf(prefix) + prefix.length(), js.lastIndexOf("))")));
    }

    private static ShadowWebView openPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sailorpartner://app.example/knb_alert?inner_url="
                + Uri.encode("https://courier.example/im")));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.getWebView().getView());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
