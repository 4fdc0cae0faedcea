package com.meituan.banma.matrix.waybill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.google.gson.Gson;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.utils.MD5Utils;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixWaybillManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/**
 * Arrival at the shop told by its Wi-Fi, as the app drives it: the waybill to be fetched goes from the host to the
 * daemon, which downloads the shop's Wi-Fi model from the IoT back end (loopback stand-in); when the rider taps
 * "arrived", the daemon scans, finds the shop's access point and reports the waybill entered (Wi-Fi judge, link type
 * 11) to the back end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WifiArriveFlowTest {
    private static final String SHOP_AP = "a4:5e:60:11:22:33";

    @Test
    public void arrivalAtTheShopIsJudgedFromItsWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        IotServerStandIn server = new IotServerStandIn();
        try {
            PassportStorage.saveLoginState(MatrixFlowSetup.riderOn(server), 1);
            server.setScenes(6, "{\"DEVICE_TO_SHOP_CONFIG\":{\"IOT_POI_JUDGE_SWITCH\":1,\"WIFI_POI_JUDGE_SWITCH\":1,"
                    + "\"WIFI_POI_JUDGE_EXECUTE_SWITCH\":1},\"MATRIX_WIFI_COLLECT\":{\"collectSwitch\":1}}");
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(200, () -> IotConfigModel.getInstance().isWifiPoiDetectEnable());
            // the shop's model: poi#ap_idf_rssi#defaultIdf#threshold
            server.serveModel("IOT_POI_WIFI_MODEL", "1",
                    ("9001#" + MD5Utils.getMD5Str(SHOP_AP) + "_1.0_-50#1.0#0.8").getBytes(StandardCharsets.UTF_8));

            MatrixWaybillManager.notifyWaybillLists(new Gson().fromJson("{\"deliveryTaskList\":[{\"id\":\"5001\","
                    + "\"status\":20,\"platformShopId\":\"9001\",\"senderLat\":24.71,\"senderLng\":46.67}]}",
                    CourierTasksData.class));
            MatrixFlowSetup.waitFor(200, () -> !TextUtils.isEmpty(IotStorageHelper.poiStorage().getWifiModel(5001)));

            ScanResult shop = new ScanResult();
            shop.BSSID = SHOP_AP;
            shop.SSID = "shop-9001";
            shop.level = -52;
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(shop));
            AppUtils2.sendArriveEvent("5001");

            boolean entered = false;
            for (int i = 0; i < 60 && !entered; i++) {
                IotServerStandIn.Upload upload = server.nextUpload(250);
                entered = upload != null && upload.items.contains("\"waybillId\":5001")
                        && upload.items.contains("\"enterStatus\":1");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(entered);
        } finally {
            server.stop();
        }
    }
}
