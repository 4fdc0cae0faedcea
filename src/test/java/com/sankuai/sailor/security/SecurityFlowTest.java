package com.sankuai.sailor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornServerStandIn;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.meituan.sankuai.navisdk.safety.NaviSafetyManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Riding safety as far as the app reaches it without the native navigation engine: a courier with unfinished tasks
 * starts SecurityManager, which hands the navigation SDK the courier's details; the safety events the engine would
 * report (played here through the listener the app hands it) go to the back end's mapSafetyInfoReport.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SecurityFlowTest {

    private static HornServerStandIn horn;

    private CourierServerStandIn courier;
    private HttpServer backEnd;
    private final LinkedBlockingQueue<JSONObject> uploads = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> answers = new LinkedBlockingQueue<>();

    /** Before Robolectric makes the app: the config server the app fetches its remote configs from. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        System.setProperty("horn.url", horn.base());
    }

    /** The courier back end: the stand-in, with the safety uploads kept here and answered with the next code. */
    @Before
    public void startBackEnd() throws Exception {
        courier = new CourierServerStandIn(new JSONObject().put("id", 91).put("workStatus", 1)
                .put("deliveryType", 2).put("unFinishedTasksCount", 1).put("needSafetyShield", true));
        backEnd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backEnd.createContext("/courierapi/", exchange -> {
            if (!exchange.getRequestURI().getPath().endsWith("/govern/d/safety/mapSdk/mapSafetyInfoReport")) {
                courier.handle(exchange);
                return;
            }
            try {
                uploads.add(new JSONObject(CourierServerStandIn.readBody(exchange.getRequestBody())));
                Integer code = answers.poll();
                CourierServerStandIn.sendJson(exchange, new JSONObject().put("code", code == null ? 0 : code)
                        .put("data", ""));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
        });
        backEnd.start();
    }

    /** The region's compass comes, naming the back end's host. */
    private void pointAtBackEnd() throws Exception {
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Keeta.D.ProductUrl", "http://127.0.0.1:" + backEnd.getAddress().getPort())))));
        CompassUtil.compassInfo = compass;
        I18nManager.getService().notifyCompassChange(new I18nCompassChangeEventParams(null, compass));
    }

    @After
    public void stopBackEnd() {
        backEnd.stop(0);
        courier.stop();
        CourierConfig.getInstance().getSnapshot().onChanged(true, "{}"); // the next process starts with no config
        SecurityManager.instance = null;
    }

    /** Signs the courier in under the given remote config and loads the courier's profile, as the home screen does. */
    private SecurityManager signIn(String courierConfig) throws Exception {
        // The config server serves the courier config, which Horn's refresh of its type fetches.
        horn.put("sailor_courier_config", courierConfig);
        Horn.forceRefresh(Collections.singletonMap("sailor_courier_config", Collections.<String, Object>emptyMap()), null);
        Horn.EXECUTOR.submit(() -> { }).get();
        SecurityManager.instance = null; // the manager reads its config once, at the process's first use
        User user = new User();
        user.id = 91L;
        user.userId = "91";
        user.token = "t-91";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);
        pointAtBackEnd();
        CourierManageModel.getInstance().fetchCourierInfo();
        for (int i = 0; i < 50 && (SecurityManager.instance == null || SecurityManager.instance.listener == null); i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                CourierManageModel.getInstance().fetchCourierInfo();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(91L, CourierManageModel.getInstance().getCourier().id);
        pointAtBackEnd(); // the courier's region changed the compass: its config names the same host
        return SecurityManager.getInstance();
    }

    private JSONObject nextUpload() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            JSONObject upload = uploads.poll(100, TimeUnit.MILLISECONDS);
            if (upload != null) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the answer reaches the manager
                return upload;
            }
        }
        return null;
    }

    private static ArrayList<SafetyEvent> events(int... types) {
        ArrayList<SafetyEvent> list = new ArrayList<>();
        for (int type : types) {
            list.add(new SafetyEvent(type));
        }
        return list;
    }

    /** The event counts of each group of an upload. */
    private static String groupSizes(JSONObject upload) throws Exception {
        JSONArray groups = upload.getJSONArray("mapSafety");
        StringBuilder sizes = new StringBuilder();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray list = groups.getJSONObject(i).getJSONArray("safetyEventList");
            for (int j = 0; j < list.length(); j++) {
                assertEquals(4, list.getJSONObject(j).getInt("type"));
            }
            sizes.append(i == 0 ? "" : ",").append(list.length());
        }
        return sizes.toString();
    }

    @Test
    public void courierWithTasksReportsEachSafetyEvent() throws Exception {
        SecurityManager security = signIn("{\"safetyReportInterval\":0}");

        // The SDK got the courier's details; without the engine it stays down and nothing is started.
        assertEquals("91", NaviSafetyManager.getInstance().infoProvider.getRiderId());
        assertEquals(515, NaviSafetyManager.getInstance().infoProvider.getAppId());
        assertFalse(security.started);

        // With no report interval each group of type-4 events goes up at once; other types are not reported.
        security.listener.onSafetyDataChanged(new CommonData(), events(1, 4, 2));
        assertEquals("1", groupSizes(nextUpload()));
        security.listener.onSafetyDataChanged(new CommonData(), events(3));
        assertNull(nextUpload());
    }

    @Test
    public void groupsWaitForTheEndOfTheTasksAndARefusedUploadIsSentAgain() throws Exception {
        SecurityManager security = signIn("{\"safetyReportInterval\":30,\"safetyMaxPendingCount\":2}");

        // Groups wait (the timer runs only with the engine); past the cap the oldest is dropped.
        security.listener.onSafetyDataChanged(new CommonData(), events(4));
        security.listener.onSafetyDataChanged(new CommonData(), events(4, 4));
        security.listener.onSafetyDataChanged(new CommonData(), events(4, 4, 4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(uploads.poll(300, TimeUnit.MILLISECONDS));

        // The last task done stops the manager, which sends what waits; a refused batch goes back and leaves again.
        answers.add(1);
        CourierManageModel.getInstance().updateUnFinishedTasksCount(0);
        assertEquals("2,3", groupSizes(nextUpload()));
        CourierManageModel.getInstance().updateUnFinishedTasksCount(0);
        assertEquals("2,3", groupSizes(nextUpload()));
    }
}
