package com.meituan.banma.matrix.iotengine.monitor;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.monitor.BrokerStandIn;
import com.dianping.monitor.impl.MetricSenderImpl;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The engine's health metrics: a deployed JS algorithm whose main throws is counted by the engine monitor, and the
 * monitor's periodic pass (every five minutes, run here at once) reports the count as "iot_engine_evaluate_error"
 * through the host's CourierMonitor, whose metric batch reaches the start's monitor broker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EngineHealthFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void failingScriptIsReportedAsEngineError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IotServerStandIn server = standIns.pointAt(app).courier.iot;
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.deployScript(app, server, "bad_alg",
                "function main() { _cacheWrite('bad_alg_state', 'started'); throw new Error('bad input'); }");
        MatrixFlowSetup.waitFor(300, () -> "started".equals(CacheManager.getInstance().get("bad_alg_state", "")));

        boolean reported = false;
        for (int i = 0; i < 20 && !reported; i++) {
            IotEngineMonitorNew.getInstance().new ExceptionAggregationReportTask().run();
            MetricSenderImpl.getInstance(app).flush();
            BrokerStandIn.Batch upload = standIns.broker.take(500);
            reported = upload != null && upload.pathAndQuery.startsWith("/broker-service/metrictag")
                    && upload.body.contains("iot_engine_evaluate_error");
        }
        assertTrue(reported);
    }
}
