package com.meituan.banma.matrix.algdeploy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An algorithm as the IoT back end deploys it: the scene config names a JS model and switches it on; the daemon's
 * deploy manager downloads the model's package from the back end (loopback stand-in), unpacks and seals its script,
 * starts a JS engine, injects the SDK's named native functions and runs the script's main, which reads the rider id the
 * host keeps in the shared cache and writes its own entry there; its helmet report reaches the IoT part of the courier
 * back end (the start's courier host) and is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class AlgDeployFlowTest {

    @Test
    public void deployedScriptRunsWithTheNativeFunctions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        CourierServerStandIn courier = new CourierServerStandIn(new JSONObject().put("id", 77));
        IotServerStandIn server = courier.iot;
        try {
            MatrixCacheManager.saveRiderId("77");
            MatrixFlowSetup.deployScript(app, server, "demo_alg",
                    "function main() { _cacheWrite('demo_alg_state', 'ran for ' + _cacheRead('currentRiderId', ''));"
                            + " helmetIotDataReport('wear', '{\"worn\":1}'); }");
            MatrixFlowSetup.waitFor(300, () -> "ran for 77".equals(CacheManager.getInstance().get("demo_alg_state", "")));
            // the script's helmet report reaches the IoT part of the courier host
            IotServerStandIn.Upload report = server.nextUpload(10000);
            while (report != null && !report.api.endsWith("/aggregationDataReport")) {
                report = server.nextUpload(10000);
            }
            assertEquals("wear", report.type);
            assertEquals("{\"worn\":1}", report.items);
        } finally {
            courier.stop();
        }
    }
}
