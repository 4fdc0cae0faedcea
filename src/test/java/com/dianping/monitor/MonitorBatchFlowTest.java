package com.dianping.monitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.monitor.impl.MetricSenderImpl;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * The monitor's metric and command batches go to the region's Raptor host (the start's HTTPS broker stand-in), tagged
 * with the compass's city (the signed-in courier's, from the courier's profile) and region.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MonitorBatchFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void metricAndCommandBatchesReachTheRaptorHostWithCityAndRegion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        standIns.courier.courier().put("cityId", 1201);
        User user = new User();
        user.id = 1001L;
        user.token = "t-1001";
        PassportStorage.saveLoginState(user, 1);
        CourierManageModel.getInstance().fetchCourierInfo();
        for (int i = 0; i < 50 && !"1201".equals(MonitorUtils.getSessionId()); i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                CourierManageModel.getInstance().fetchCourierInfo();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        CourierMonitor.getInstance().reportValue("monitorFlowValue", 7f, null);
        CourierMonitor.getInstance().pv4(0, "monitorFlowCommand", 1, 2, 200, 10, 20, 30, "", "", 100);
        CourierMonitor.getInstance().flush();
        MetricSenderImpl.getInstance(app).flush(); // the upload interval's turn
        String metric = null;
        String command = null;
        for (BrokerStandIn.Batch upload; (metric == null || command == null)
                && (upload = standIns.broker.take(10000)) != null; ) {
            metric = upload.body.contains("monitorFlowValue") ? upload.pathAndQuery : metric;
            command = upload.body.contains("monitorFlowCommand") ? upload.pathAndQuery : command;
        }
        String tags = "cityId=1201&region=" + CompassManager2.compassInfo.getRegion();
        assertTrue(metric, String.valueOf(metric).matches("/broker-service/metrictag\\?.*&" + tags));
        assertTrue(command, String.valueOf(command).matches("/broker-service/commandbatch\\?.*&" + tags));
    }
}
