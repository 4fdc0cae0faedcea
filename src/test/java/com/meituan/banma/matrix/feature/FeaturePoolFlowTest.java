package com.meituan.banma.matrix.feature;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The feature pool as the app fills it: a rider going on duty makes the host ask the back end (loopback stand-in) for
 * the city's cold-area data; the answer is broadcast to the daemon's location service, whose receiver caches it as the
 * "_city_coldArea" feature that the IoT engine's scripts read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class FeaturePoolFlowTest {

    @Test
    public void onDutyColdAreaBecomesAFeature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        Robolectric.buildService(DaemonService.class).create();
        IotServerStandIn server = new IotServerStandIn();
        try {
            MatrixFlowSetup.riderOn(server);
            server.serveOfflineFeature("cold_region", "{\"cityId\":\"1001\",\"coldAreaId\":\"a-17\"}");

            MatrixManager.onRiderStatusChange(1);
            MatrixFlowSetup.waitFor(100, () -> feature().contains("a-17"));
            assertTrue(feature(), feature().contains("1001"));
        } finally {
            server.stop();
        }
    }

    private static String feature() {
        Object value = FeatureManager.getInstance().getNewFeatureByCount("_city_coldArea", 1);
        return value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value);
    }
}
