package com.sankuai.sailor.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.SignInFlowTest;
import com.meituan.passport.pojo.User;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.mach.module.RoadTestFeedbackModule;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.security.service.CourierReportsStandIn;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * From the start, the app's reports reach the courier back end with the fields the app sent: the map safety events of
 * a courier with tasks, the Matrix abnormal-stay report, a road-test feedback ticket, and at sign-out the passport's
 * logout report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CourierReportsFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does (the passport's HTTPS client trusts its stand-in). */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void eachReportIsKeptWithItsFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        CourierReportsStandIn reports = standIns.reports;
        standIns.courier.courier().put("unFinishedTasksCount", 1).put("needSafetyShield", true);
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);
        CourierManageModel.getInstance().fetchCourierInfo();
        for (int i = 0; i < 50 && (SecurityManager.instance == null || SecurityManager.instance.listener == null
                || !Matrix.getInstance().initialized); i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                CourierManageModel.getInstance().fetchCourierInfo();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // The navigation engine's safety events of type 4 go up at once (no report interval is set).
        ArrayList<SafetyEvent> events = new ArrayList<>(List.of(new SafetyEvent(4)));
        SecurityManager.getInstance().listener.onSafetyDataChanged(new CommonData(), events);
        SignInFlowTest.waitFor(() -> reports.last("govern/d/safety/mapSdk/mapSafetyInfoReport") != null);
        assertEquals(4, reports.last("govern/d/safety/mapSdk/mapSafetyInfoReport").getJSONArray("mapSafety")
                .getJSONObject(0).getJSONArray("safetyEventList").getJSONObject(0).getInt("type"));

        MatrixEventBus.getInstance().postEvent(new MatrixReportEvent("abnormalStay", System.currentTimeMillis(),
                Map.of("deliveryTaskIdList", List.of(7001L), "reportType", 2, "metric", "stay-300s")));
        String abnormalStay = "courierOperation/govern/intervene/courierAbnormalStayReport";
        SignInFlowTest.waitFor(() -> reports.last(abnormalStay) != null);
        JSONObject stay = reports.last(abnormalStay);
        assertEquals("[7001] 2 stay-300s", stay.getString("deliveryTaskIdListStr") + " " + stay.getString("reportType")
                + " " + stay.getString("metric"));

        MPModuleFactory<RoadTestFeedbackModule> factory = new MPModuleFactory<>("RoadTestFeedback", RoadTestFeedbackModule.class);
        MachMap params = new MachMap();
        params.put("desc", "brake squeaks");
        params.put("reporter", "rider-7");
        params.put("itemId", "41");
        MachMap[] answer = new MachMap[1];
        factory.callMethod(factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get())),
                "sendFeedback", new Object[] {params, new MPJSCallBack() {
                    @Override
                    public Object invoke(Object... args) {
                        return answer[0] = (MachMap) args[0];
                    }

                    @Override
                    public Handler getJSHandler() {
                        return null;
                    }
                }});
        SignInFlowTest.waitFor(() -> answer[0] != null);
        JSONObject ticket = reports.last("feedback/ticket");
        assertEquals("rider-7", ticket.getString("reporter"));
        assertEquals(41, ticket.getInt("itemId"));
        assertEquals(true, answer[0].get("data"));

        // The courier signs out: the passport hears of it with the courier's token.
        LoginManager.logoutByUser();
        SignInFlowTest.waitFor(() -> !standIns.passport.logoutReports.isEmpty());
        assertEquals("t-1001 10000", standIns.passport.logoutReports.get(0).get("token") + " "
                + standIns.passport.logoutReports.get(0).get("type"));
    }
}
