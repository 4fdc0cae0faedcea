package com.meituan.banma.matrix.waybill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.google.gson.Gson;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.passport.UserCenter;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixWaybillManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Set;

/**
 * Arrival at the shop told by its beacon, as the app drives it: the waybill to be fetched names the shop's beacon; when
 * the rider taps "arrived", the daemon scans Bluetooth LE for one scan period, finds the beacon whose advertised
 * fingerprint is the hash of the beacon's MAC with its rotating MAC and counter, and reports the waybill arrived
 * (beacon judge, link type 1) to the IoT back end (loopback stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BleArriveFlowTest {
    private static final String BEACON_MAC = "D0:11:22:33:44:55";

    @Test
    public void arrivalAtTheShopIsJudgedFromItsBeacon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        IotServerStandIn server = new IotServerStandIn();
        try {
            // the rider signs in: the host tells the daemon, which starts its arrival detection
            UserCenter.getInstance(app).loginSuccess(MatrixFlowSetup.riderOn(server), 1);
            server.setScenes(7, "{\"DEVICE_TO_SHOP_CONFIG\":{\"IOT_POI_JUDGE_SWITCH\":1,\"BLE_POI_JUDGE_SWITCH\":1},"
                    + "\"MATRIX_BLE_COLLECT\":{\"collectSwitch\":1}}");
            Link.setReportHearBeatInterval(1);
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(200, () -> IotConfigModel.getInstance().isBleJudgeEnable());

            MatrixWaybillManager.notifyWaybillLists(new Gson().fromJson("{\"deliveryTaskList\":[{\"id\":\"5002\","
                    + "\"status\":20,\"platformShopId\":\"9002\",\"senderLat\":24.71,\"senderLng\":46.67,"
                    + "\"shopDeviceInfo\":{\"deviceMac\":\"" + BEACON_MAC + "\",\"deviceSn\":\"SN9002\"}}]}",
                    CourierTasksData.class));
            MatrixFlowSetup.waitFor(100, () -> !ArriveDetectManager.getInstance().poiDetectDataList().isEmpty());
            AppUtils2.sendArriveEvent("5002");
            MatrixFlowSetup.waitFor(100, () -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
            Set<ScanCallback> scans = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();

            // the shop's beacon: its rotating MAC and counter, and the fingerprint it derives from them and its MAC
            String randomMac = "A1B2C3D4E5F6";
            String randomNum = "07";
            String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                    ("null&" + BEACON_MAC.replace(":", "") + "&" + randomMac + "&" + randomNum).getBytes(StandardCharsets.UTF_8))));
            byte[] maker = hex("0000" + randomMac + md5.substring(16) + randomNum);
            byte[] advert = new byte[6 + 2 + maker.length];
            System.arraycopy(new byte[]{5, 0x05, 0x01, 0x02, 18, 5}, 0, advert, 0, 6);
            advert[6] = (byte) (maker.length + 1);
            advert[7] = (byte) 0xFF;
            System.arraycopy(maker, 0, advert, 8, maker.length);
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            ScanResult seen = new ScanResult(adapter.getRemoteDevice("5A:01:02:03:04:05"),
                    (ScanRecord) parse.invoke(null, (Object) advert), -60, System.nanoTime());
            for (ScanCallback scan : scans.toArray(new ScanCallback[0])) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
            }

            boolean arrived = false;
            for (int i = 0; i < 120 && !arrived; i++) {
                IotServerStandIn.Upload upload = server.nextUpload(100);
                arrived = upload != null && upload.items.contains("\"waybillId\":5002")
                        && upload.items.contains("\"arriveShopState\":1");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(arrived);
        } finally {
            server.stop();
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
