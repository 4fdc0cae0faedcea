package com.meituan.banma.matrix.collect.wifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi collection as the app drives it: with the scene config's Wi-Fi collect switch on, the rider going on duty
 * makes the daemon start its Wi-Fi tracker, whose regular scan puts the access points it sees (BSSID, level, SSID)
 * into the "_wifiList" feature that the arrival judges and scripts read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WifiCollectFlowTest {

    @Test
    public void onDutyScanFillsTheWifiFeature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        IotServerStandIn server = new IotServerStandIn();
        try {
            PassportStorage.saveLoginState(MatrixFlowSetup.riderOn(server), 1);
            server.setScenes(8, "{\"MATRIX_WIFI_COLLECT\":{\"collectSwitch\":1,\"featureSwitch\":1}}");
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(200, () -> WifiTracker.getInstance().collectSwitchOn());
            ScanResult ap = new ScanResult();
            ap.BSSID = "a4:5e:60:aa:bb:cc";
            ap.SSID = "depot";
            ap.level = -61;
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));

            MatrixManager.onRiderStatusChange(1);
            MatrixFlowSetup.waitFor(100, () -> wifiList().contains("a4:5e:60:aa:bb:cc,-61,depot"));
        } finally {
            server.stop();
        }
    }

    private static String wifiList() {
        Object value = FeatureManager.getInstance().getNewFeatureByCount("_wifiList", 1);
        if (value instanceof List) {
            value = ((List<?>) value).toArray();
        }
        return value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value);
    }
}
