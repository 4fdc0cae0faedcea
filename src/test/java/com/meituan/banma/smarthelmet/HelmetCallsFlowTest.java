package com.meituan.banma.smarthelmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetooth.utils.AESUtils;
import com.meituan.banma.bluetooth.utils.MD5Utils;
import com.meituan.banma.bluetoothota.BMDfuFlowTest;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.smarthelmet.bleprotocol.KeyManager;
import com.meituan.banma.smarthelmet.bleprotocol.NotifyResponse;
import com.meituan.banma.smarthelmet.request.HelmetServerStandIn;
import com.meituan.banma.smarthelmet.util.VehicleSnConvertUtil;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.launcher.HostedSailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The courier's bound helmet, connected from the main screen: the version it reports (OTA command 0xD0) goes to the
 * helmet back end, whose translation of it is written back to the helmet; once the back end no longer holds the
 * helmet, its refusal is written back as the app's failure answer. After a firmware update that the DFU service
 * completes, the update result reaches the back end, which keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class HelmetCallsFlowTest {
    private static final String QR_CODE = "1234567890123456";

    @Test
    public void commandsAreTranslatedAndTheUpdateResultKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourierServerStandIn courier = new CourierServerStandIn(new JSONObject().put("id", 77).put("region", "GG")
                .put("registerStatus", 1).put("auditStatus", 3).put("jobStatus", 1).put("workStatus", 1)
                .put("needSafetyHelmet", true));
        HelmetServerStandIn helmets = new HelmetServerStandIn(courier);
        try {
            JSONObject helmet = new JSONObject().put("qrCode", QR_CODE).put("bluetoothName", "MT-K1")
                    .put("bluetoothMac", "C4:7F:51:00:12:34");
            courier.setHelmet(helmet);
            courier.iot.serveFirmware("1.4.0", BMDfuFlowTest.zip("app.bin"));
            BluetoothGatt gatt = HelmetFlowTest.connect(courier.iot, () -> HelmetOtaFlowTest.openMainScreen(courier));

            JSONObject translation = new JSONObject(new JSONObject(answerTo(gatt, "1.3.0")).getString("data"));
            assertEquals(0xD0, translation.getInt("cmd"));
            assertEquals("312e332e30", translation.getString("content"));
            courier.setHelmet(null);
            JSONObject refusal = new JSONObject(answerTo(gatt, "1.3.1"));
            assertEquals(-1, refusal.getInt("code"));
            assertEquals("helmet not bound", refusal.getString("msg"));
            courier.setHelmet(helmet);

            // the helmet's state and offline data: the back end names 1.4.0 and the DFU service takes it
            NotifyResponse session = new NotifyResponse.SessionNotifyResponse(
                    UUID.fromString("9FBE9500-FCA1-1208-8701-18E500A63486"), UUID.fromString("9FBE9502-FCA1-1208-8701-18E500A63486"));
            Packet state = HelmetOtaFlowTest.query(PacketPayload.QUERY_TYPE_ALL);
            state.payload.helmet_info = new PacketPayload.HelmetInfo();
            state.payload.helmet_info.battery_level = 80;
            state.payload.helmet_info.gyro = new float[3];
            state.payload.helmet_info.atmospheric = new int[1];
            session.handle(state);
            Packet offline = HelmetOtaFlowTest.query(PacketPayload.QUERY_TYPE_OFFLINE);
            offline.payload.helmet_offline_info = new PacketPayload.HelmetOfflineInfo();
            session.handle(offline);
            Intent[] dfu = new Intent[1];
            MatrixFlowSetup.waitFor(400, () -> dfu[0] != null || (dfu[0] = BMDfuFlowTest.dfuStart(app)) != null);
            assertNotNull(dfu[0]);
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                    .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                    .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS)));
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, String> result = helmets.nextReport(5000);
            assertEquals("helmet/iot/intelligent/reportUpdateFirmwareResult", result.get("path"));
            assertEquals(VehicleSnConvertUtil.convert(QR_CODE), result.get("snId"));
            assertEquals("1.4.0", result.get("version"));
        } finally {
            courier.stop();
        }
    }

    /** The helmet reports a version as OTA command 0xD0; gives the answer the app writes back to it. */
    private static String answerTo(BluetoothGatt gatt, String version) throws Exception {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattCharacteristic otaIndicate = HelmetFlowTest.service.getCharacteristic(
                UUID.fromString("9FBE9504-FCA1-1208-8701-18E500A63486"));
        byte[] sessionKey = MD5Utils.md5(VehicleSnConvertUtil.convert(QR_CODE) + "&" + KeyManager.phone_id);
        byte[] before = link.getLatestWrittenBytes();
        otaIndicate.setValue(Packet.getTranslatePacket((byte) 0xD0, version.getBytes("UTF-8"), sessionKey, 1).value());
        link.getGattCallback().onCharacteristicChanged(gatt, otaIndicate);
        MatrixFlowSetup.waitFor(200, () -> link.getLatestWrittenBytes() != before && link.getLatestWrittenBytes()[5] == (byte) 0xD0);
        byte[] answer = link.getLatestWrittenBytes();
        byte[] body = AESUtils.decrypt(Arrays.copyOfRange(answer, 8, answer.length), sessionKey);
        return new String(body, 2, body.length - 2, "UTF-8");
    }
}
