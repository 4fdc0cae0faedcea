package com.meituan.banma.smarthelmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketHeader;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetoothota.BMDfuFlowTest;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.smarthelmet.bleprotocol.NotifyResponse;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.sankuai.sailor.compass.CompassManager;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.compass.CompassStorage;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.HostedSailorApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The helmet with the courier's main screen open: the courier's profile asks for the helmet, so the screen asks for
 * its bind info and the location check goes through the privacy guard on the screen (the host answers the granted
 * permission as a device's system does); the helmet is scanned for and connected. Once it (firmware 1.3.0) has
 * answered its state and its offline data, the app asks the courier back end's IoT part for newer firmware: while the
 * back end has 1.3.0 no DFU starts; once it has 1.4.0, the helmet is told to go into its DFU mode and the DFU service
 * gets the downloaded firmware for the helmet's DFU address. The helmet's answers are handed to the app's session
 * handler as the packet parser gives them (the parser stand-in knows no layout of helmet data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class HelmetOtaFlowTest {

    @Test
    public void newerFirmwareNamedByTheBackEndStartsTheDfuServiceAndTheSameDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourierServerStandIn courier = new CourierServerStandIn(new JSONObject().put("id", 77).put("region", "GG")
                .put("registerStatus", 1).put("auditStatus", 3).put("jobStatus", 1).put("workStatus", 1)
                .put("needSafetyHelmet", true));
        try {
            courier.setHelmet(new JSONObject().put("qrCode", "1234567890123456").put("bluetoothName", "MT-K1")
                    .put("bluetoothMac", "C4:7F:51:00:12:34"));
            courier.iot.serveFirmware("1.3.0", BMDfuFlowTest.zip("app.bin"));
            HelmetFlowTest.connect(courier.iot, () -> openMainScreen(courier));
            assertTrue(PermissionGuard.InstanceHolder.INSTANCE.topActivity.get() instanceof CourierMainActivity);
            NotifyResponse session = new NotifyResponse.SessionNotifyResponse(
                    UUID.fromString("9FBE9500-FCA1-1208-8701-18E500A63486"), UUID.fromString("9FBE9502-FCA1-1208-8701-18E500A63486"));
            Packet state = query(PacketPayload.QUERY_TYPE_ALL);
            state.payload.helmet_info = new PacketPayload.HelmetInfo();
            state.payload.helmet_info.battery_level = 80;
            state.payload.helmet_info.gyro = new float[3];
            state.payload.helmet_info.atmospheric = new int[1];
            session.handle(state);
            Packet offline = query(PacketPayload.QUERY_TYPE_OFFLINE);
            offline.payload.helmet_offline_info = new PacketPayload.HelmetOfflineInfo();

            // the helmet's own firmware: the check is answered, no DFU
            session.handle(offline);
            String[] check = new String[1];
            MatrixFlowSetup.waitFor(400, () -> check[0] != null || (check[0] = firmwareCheck(courier.iot)) != null);
            assertTrue(check[0], check[0].contains("\"version\":\"1.3.0\""));
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertFalse(HelmetBleManager.getInstance().isDfuMode);
            assertNull(BMDfuFlowTest.dfuStart(app));

            // a newer one: the next check names it, and the DFU service gets it for the helmet's DFU address
            courier.iot.serveFirmware("1.4.0", BMDfuFlowTest.zip("app.bin"));
            session.handle(offline);
            Intent[] dfu = new Intent[1];
            MatrixFlowSetup.waitFor(400, () -> dfu[0] != null || (dfu[0] = BMDfuFlowTest.dfuStart(app)) != null);
            assertEquals("C4:7F:51:00:12:35", dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            assertTrue(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH).endsWith("1.4.0.zip"));
        } finally {
            courier.stop();
        }
    }

    /** The helmet's next firmware check that reached the IoT back end (its form), or null. */
    private static String firmwareCheck(IotServerStandIn iot) {
        try {
            for (IotServerStandIn.Upload upload; (upload = iot.nextUpload(0)) != null; ) {
                if (upload.api.endsWith("/validHardwareFirmware")) {
                    return upload.items;
                }
            }
            return null;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The courier back end (courier 77 at work, whose profile asks for the helmet) with its IoT part on the one host
     * (Keeta.D.ProductUrl), kept as the app's stored compass config; then the main screen.
     */
    static CourierMainActivity openMainScreen(CourierServerStandIn courier) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config;
        try (InputStream in = app.getAssets().open("compass_meta_info.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray common = config.getJSONArray("commonConfig");
        for (int i = 0; i < common.length(); i++) {
            common.getJSONObject(i).getJSONObject("bizConfig").getJSONObject("platformHosts").put("Keeta.D.ProductUrl",
                    new JSONArray().put(courier.base()));
        }
        CompassStorage.saveConfigString(config.toString(), "key_compass_config");
        CompassManager.getInstance().loadConfig();
        I18nCompassInfo before = CompassManager2.compassInfo;
        CompassManager2.initCompass();
        I18nBiz.notifyCompassChange(new I18nCompassChangeEventParams(before, CompassManager2.compassInfo));
        return Robolectric.buildActivity(CourierMainActivity.class).setup().get();
    }

    /** The helmet's answer to a query of the given type. */
    static Packet query(byte type) {
        Packet packet = new Packet();
        packet.header = new PacketHeader();
        packet.payload = new PacketPayload();
        packet.payload.command = PacketPayload.CMD_QUERY;
        packet.payload.query_type = type;
        return packet;
    }
}
