package com.meituan.banma.matrix.iotengine.monitor;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.monitor.BrokerStandIn;
import com.dianping.monitor.MonitorSwitch;
import com.dianping.monitor.impl.MetricSenderImpl;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.launcher.task.MatrixTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * The engine's health metrics: a deployed JS algorithm whose main throws is counted by the engine monitor, and the
 * monitor's periodic pass (every five minutes, run here at once) reports the count as "iot_engine_evaluate_error"
 * through the host's CourierMonitor, whose metric batch reaches the metric broker (HTTPS stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EngineHealthFlowTest {

    @Test
    public void failingScriptIsReportedAsEngineError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        IotServerStandIn server = new IotServerStandIn();
        BrokerStandIn broker = new BrokerStandIn(true);
        HttpsURLConnection.setDefaultSSLSocketFactory(broker.sslContext().getSocketFactory());
        MonitorSwitch.getBrokerHosts().add(broker.host());
        try {
            PassportStorage.saveLoginState(MatrixFlowSetup.riderOn(server), 1);
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getAbsolutePath();
            ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
            CipStorage.init(app);
            new MatrixTask().execute(app);

            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("main.js"));
                out.write("function main() { _cacheWrite('bad_alg_state', 'started'); throw new Error('bad input'); }"
                        .getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            server.serveModel("bad_alg", "1", zip.toByteArray());
            JSONObject model = new JSONObject().put("modelKey", "bad_alg").put("version", "1").put("environmentType", 1)
                    .put("model", server.modelData("bad_alg"))
                    .put("startCfg", "{\"triggerExp\":\"1\",\"eventKeyList\":[\"configFetched\"]}")
                    .put("extCfg", "{\"engineType\":0}");
            server.setScenes(9, new JSONObject().put("ALG_DYNAMIC_DEPLOY", new JSONObject()
                    .put("MODEL_bad_alg", model.toString()).put("SWITCH_bad_alg", "1.0")).toString());
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(300, () -> "started".equals(CacheManager.getInstance().get("bad_alg_state", "")));

            boolean reported = false;
            for (int i = 0; i < 20 && !reported; i++) {
                IotEngineMonitorNew.getInstance().new ExceptionAggregationReportTask().run();
                MetricSenderImpl.getInstance(app).flush();
                BrokerStandIn.Batch upload = broker.take(500);
                reported = upload != null && upload.pathAndQuery.startsWith("/broker-service/metrictag")
                        && upload.body.contains("iot_engine_evaluate_error");
            }
            assertTrue(reported);
        } finally {
            MonitorSwitch.getBrokerHosts().clear();
            broker.stop();
            server.stop();
        }
    }
}
