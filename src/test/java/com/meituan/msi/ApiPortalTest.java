package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.context.MsiContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import com.meituan.msi.provider.DefaultPathProvider;

/**
 * JS containers' MSI calls: found in the registry, called, and answered as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiPortalTest {
    private final ApiPortal portal = new ApiPortal.Builder().initDefault().build();

    private JsonObject call(String json) {
        return JsonParser.parseString(portal.syncInvoke(new ApiRequest.Builder().setRequestData(json).build()))
                .getAsJsonObject();
    }

    /** A resumed page on the activity, as a container hands it to the portal. */
    public static MsiContext pageOn(final Activity activity) {
        return new MsiContext() {
            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Activity getActivity() {
                return activity;
            }

            public Context getContext() {
                return activity;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback2 callback) {
            }
        };
    }

    @Test
    public void timeApiAnswersWithTheDeviceClock() {
        long before = System.currentTimeMillis();
        JsonObject answer = call("{\"name\":\"getCurrentTimeSync\"}");
        assertEquals(200, answer.get("code").getAsInt());
        assertTrue(answer.getAsJsonObject("data").get("deviceTime").getAsLong() >= before);
    }

    @Test
    public void unknownApiAndMissingActivityAreFailures() {
        assertEquals(57899, call("{\"name\":\"noSuchApi\"}").get("errno").getAsInt());
        assertEquals(58999, call("{\"name\":\"showKeyboard\"}").get("errno").getAsInt());
    }

    @Test
    public void canIUseAnswersFromTheRegistry() {
        assertTrue(call("{\"name\":\"canIUse\",\"args\":{\"schema\":\"getCurrentTime.success\"}}")
                .getAsJsonObject("data").get("result").getAsBoolean());
        assertFalse(call("{\"name\":\"canIUse\",\"args\":{\"schema\":\"noSuchApi\"}}")
                .getAsJsonObject("data").get("result").getAsBoolean());
    }

    @Test
    public void setPageResultBecomesTheActivitysResult() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal page = new ApiPortal.Builder().initDefault().setMsiContext(pageOn(activity)).build();
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"setPageResult\",\"args\":{\"resultCode\":-1,\"resultData\":\"done\"}}").build());
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("resultData"));
    }

    @Test
    public void getHashHashesTheStringOrItsHead() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                call("{\"name\":\"getHash\",\"args\":{\"dataType\":1,\"data\":\"abc\"}}")
                        .getAsJsonObject("data").get("hash").getAsString());
        assertEquals("0cc175b9c0f1b6a831c399e269772661",
                call("{\"name\":\"getHash\",\"args\":{\"dataType\":1,\"data\":\"abc\",\"offset\":1,\"direct\":\"head\"}}")
                        .getAsJsonObject("data").get("hash").getAsString());
    }

    @Test
    public void createBarcodeSavesAQrCodeUnderItsTempPath() {
        MsiEnvironment.context = RuntimeEnvironment.getApplication();
        JsonObject answer = call("{\"name\":\"createBarcode\",\"args\":{\"codeString\":\"order-42\",\"codeType\":64,\"width\":200,\"height\":200}}");
        String path = answer.getAsJsonObject("data").get("tempFilePath").getAsString();
        assertTrue(path, new java.io.File(new DefaultPathProvider().resolvePath(path)).length() > 0);
        assertEquals(29999, call("{\"name\":\"createBarcode\",\"args\":{\"codeString\":\"x\",\"codeType\":1}}").get("errno").getAsInt());
    }

    @Test
    public void reportMsiMetricsSendsThePagesExceptionLogsToBabel() {
        ApiPortal page = new ApiPortal.Builder().initDefault()
                .setContainerInfoContext(() -> new ContainerInfo("host", "Mach", "mach_pro_sailor_d_home")).build();
        page.syncInvoke(new ApiRequest.Builder().setRequestData("{\"name\":\"reportMSIMetrics\",\"scope\":\"private\","
                + "\"args\":{\"metrics\":[{\"category\":\"prism-report-knb\",\"type\":\"msi.api.exception\",\"value\":3,"
                + "\"tags\":{\"name\":\"getHash\"}}]}}").build());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Babel")) {
            logged |= item.msg.contains("msi.api.exception") && item.msg.contains("bundle_name=mach_pro_sailor_d_home");
        }
        assertTrue(logged);
    }

    @Test
    public void globalPikeTellsThePageWhenItsTunnelComesUp() throws Exception {
        final java.util.concurrent.LinkedBlockingQueue<String> events = new java.util.concurrent.LinkedBlockingQueue<>();
        ApiPortal page = new ApiPortal.Builder().setEventDispatcher(new com.meituan.msi.dispather.EventDispatcher() {
            public void dispatch(com.meituan.msi.bean.EventType type, String key, String msg, com.meituan.msi.bean.BroadcastEvent custom) {
                events.add(key + " " + msg);
            }

            public void dispatchInner(String key, String msg) {
            }
        }).build();
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"GlobalPike.addTunnelStateListener\",\"args\":{\"bizId\":\"courier\"}}").build());
        assertFalse(JsonParser.parseString(page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"GlobalPike.getTunnelState\",\"args\":{\"bizId\":\"courier\"}}").build()))
                .getAsJsonObject().getAsJsonObject("data").get("isReady").getAsBoolean());
        for (com.dianping.sdk.pike.PikeListener tunnel : com.dianping.sdk.pike.PikeGlobal.tunnelListeners.get("courier")) {
            tunnel.onTunnelReady();
        }
        assertEquals("pike_tunnel_courier {\"isReady\":true}", events.poll(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    /** GlobalPike.releaseTunnelStateListener: the page stops watching its tunnel and hears no later state. */
    @Test
    public void globalPikeReleaseStopsWatchingTheTunnel() {
        final java.util.List<String> events = new java.util.ArrayList<>();
        ApiPortal page = new ApiPortal.Builder().setEventDispatcher(new com.meituan.msi.dispather.EventDispatcher() {
            public void dispatch(com.meituan.msi.bean.EventType type, String key, String msg, com.meituan.msi.bean.BroadcastEvent custom) {
                events.add(key);
            }

            public void dispatchInner(String key, String msg) {
            }
        }).build();
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"GlobalPike.addTunnelStateListener\",\"args\":{\"bizId\":\"fleet\"}}").build());
        assertEquals(1, com.dianping.sdk.pike.PikeGlobal.tunnelListeners.get("fleet").size());
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"GlobalPike.releaseTunnelStateListener\",\"args\":{\"bizId\":\"fleet\"}}").build());
        assertTrue(com.dianping.sdk.pike.PikeGlobal.tunnelListeners.get("fleet").isEmpty());
        com.meituan.msi.pike.globalPike.GlobalPikeManager.getInstance().notifyTunnelState("fleet", true);
        assertFalse(events.contains("pike_tunnel_fleet"));
    }

    @Test
    public void pikeBindTagReachesTheClientAndThePageGetsItsFailure() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal page = new ApiPortal.Builder().initDefault().setMsiContext(pageOn(activity)).build();
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"Pike.initClient\",\"args\":{\"bizId\":\"rider\",\"alias\":\"r1\"}}").build());
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"Pike.startClient\",\"args\":{\"bizId\":\"rider\"}}").build());
        final java.util.concurrent.LinkedBlockingQueue<String> answers = new java.util.concurrent.LinkedBlockingQueue<>();
        page.asyncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"Pike.bindTag\",\"args\":{\"bizId\":\"rider\",\"tag\":\"zone-7\"}}").build(),
                new ApiPortal.InvokeCallback() {
                    public void onSuccess(String response) {
                        answers.add(response);
                    }

                    public void onFail(String response) {
                        answers.add(response);
                    }
                });
        String answer = null;
        for (int i = 0; answer == null && i < 50; i++) {
            ShadowLooper.idleMainLooper();
            answer = answers.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        JsonObject failure = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals("Pike.bindTag", failure.get("name").getAsString());
        assertEquals(-1, failure.get("errno").getAsInt());
        assertEquals("tunnel not ready", failure.get("msg").getAsString());
    }
}
