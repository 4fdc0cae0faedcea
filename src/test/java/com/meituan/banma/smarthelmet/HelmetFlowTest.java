package com.meituan.banma.smarthelmet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetooth.utils.AESUtils;
import com.meituan.banma.bluetooth.utils.MD5Utils;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.smarthelmet.bleprotocol.KeyManager;
import com.meituan.banma.smarthelmet.bleprotocol.NotifyResponse;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.util.VehicleSnConvertUtil;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.helmet.HelmetStarter;
import com.sankuai.sailor.launcher.HostedSailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The smart helmet as the app joins it: the start's helmet step brings the helmet SDK up, the courier's bound helmet is fetched from the
 * IoT back end (loopback stand-in) once the scene config turns the connection on, the phone scans for the helmet's MAC,
 * opens its GATT link and greets it with a handshake sealed with the key of the helmet's sn. The helmet is played here
 * through Robolectric's Bluetooth shadows: it answers the handshake and reports its firmware version, which the app
 * relays to the back end. A full page of its offline records makes the app ask for the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class HelmetFlowTest {
    private static final String MAC = "C4:7F:51:00:12:34";
    private static final String QR_CODE = "1234567890123456";
    private static final UUID SERVICE = UUID.fromString("9FBE9500-FCA1-1208-8701-18E500A63486");
    private static final UUID WRITE = UUID.fromString("9FBE9501-FCA1-1208-8701-18E500A63486");
    private static final UUID INDICATE = UUID.fromString("9FBE9502-FCA1-1208-8701-18E500A63486");
    private static final UUID OTA_WRITE = UUID.fromString("9FBE9503-FCA1-1208-8701-18E500A63486");
    private static final UUID OTA_INDICATE = UUID.fromString("9FBE9504-FCA1-1208-8701-18E500A63486");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The helmet's GATT service, as connect gives it to the phone. */
    static BluetoothGattService service;

    @Test
    public void boundHelmetIsFoundConnectedAndGreeted() throws Exception {
        IotServerStandIn server = new IotServerStandIn();
        try {
            BluetoothGatt gatt = connect(server);
            ShadowBluetoothGatt link = shadowOf(gatt);
            String sn = VehicleSnConvertUtil.convert(QR_CODE);
            BluetoothGattCharacteristic otaIndicate = service.getCharacteristic(OTA_INDICATE);

            // then it reports its firmware version as an OTA command under the session key: the app relays it to the
            // back end and writes the back end's answer to the helmet's OTA characteristic
            byte[] sessionKey = MD5Utils.md5(sn + "&" + KeyManager.phone_id);
            otaIndicate.setValue(Packet.getTranslatePacket((byte) 0xD0, "1.3.0".getBytes("UTF-8"), sessionKey, 1).value());
            link.getGattCallback().onCharacteristicChanged(gatt, otaIndicate);
            MatrixFlowSetup.waitFor(200, () -> link.getLatestWrittenBytes()[5] == (byte) 0xD0);
            byte[] answer = link.getLatestWrittenBytes();
            byte[] answerBody = AESUtils.decrypt(Arrays.copyOfRange(answer, 8, answer.length), sessionKey);
            assertTrue(new String(answerBody, 2, answerBody.length - 2, "UTF-8").contains("\"code\":0"));

            // a full page of offline records (90) means more are stored: the app asks the helmet for the next page
            Packet offline = HelmetOtaFlowTest.query(PacketPayload.QUERY_TYPE_OFFLINE);
            offline.payload.helmet_offline_info = new PacketPayload.HelmetOfflineInfo();
            offline.payload.helmet_offline_info.count = 90;
            offline.payload.helmet_offline_info.state = new byte[90];
            offline.payload.helmet_offline_info.timestamp = new int[90];
            new NotifyResponse.SessionNotifyResponse(SERVICE, INDICATE).handle(offline);
            MatrixFlowSetup.waitFor(200, () -> {
                byte[] sent = link.getLatestWrittenBytes();
                return sent[5] == PacketPayload.CMD_QUERY && AESUtils.decrypt(Arrays.copyOfRange(sent, 8, sent.length),
                        sessionKey)[4] == PacketPayload.QUERY_TYPE_OFFLINE;
            });
        } finally {
            server.stop();
        }
    }

    /**
     * The start's helmet step, then the courier's helmet bound on the back end is scanned for, found by its
     * advertisement (protocol 4.2, firmware 1.3.0), connected over GATT and greeted; its answer to the handshake hands
     * the link over. Gives the helmet's link.
     */
    static BluetoothGatt connect(IotServerStandIn server) throws Exception {
        return connect(server, null);
    }

    /** As connect(server); the courier's screen (when not null) is opened once the courier is signed in, and asks for the helmet. */
    static BluetoothGatt connect(IotServerStandIn server, Callable<?> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        // the start's helmet step, which MatrixTask posts in the main process
        MatrixFlowSetup.waitFor(100, () -> HelmetStarter.initialized);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();

        User user = MatrixFlowSetup.riderOn(server);
        server.setScenes(3, "{\"EHELEMET_WEAR_CONFIG\":{\"DEVICE_HELMET_CONNECT_OPT_SWITCH\":1,\"HELMET_OTA_SWITCH\":1}}");
        server.bindHelmet(QR_CODE, "MT-K1", MAC);
        PassportStorage.saveLoginState(user, 1);
        CmdCenter.getInstance().launchFetch();
        MatrixFlowSetup.waitFor(200, () -> HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 1);

        if (screen != null) {
            screen.call();
        } else {
            // what the courier screen does for a courier who needs a helmet, once Bluetooth is on
            HelmetManager.getInstance().requestHelmetInfo();
        }
        MatrixFlowSetup.waitFor(200, () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(MAC, LocalHelmetData.getInstance().getBluetoothMac());

        // the helmet advertises (protocol 4.2 in its maker data); the phone stops scanning and opens a GATT link to it
        BluetoothDevice helmet = adapter.getRemoteDevice(MAC);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(helmet, -60, Arrays.copyOf(new byte[]{2, 1, 6, 5, -1, 0, 0x42, 0, 0x13}, 31));
        MatrixFlowSetup.waitFor(200, () -> !shadowOf(helmet).getBluetoothGatts().isEmpty());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothGatt gatt = shadowOf(helmet).getBluetoothGatts().get(0);
        ShadowBluetoothGatt link = shadowOf(gatt);
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic indicate = new BluetoothGattCharacteristic(INDICATE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        indicate.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(indicate);
        service.addCharacteristic(new BluetoothGattCharacteristic(OTA_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic otaIndicate = new BluetoothGattCharacteristic(OTA_INDICATE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        otaIndicate.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(otaIndicate);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(indicate);
        link.allowCharacteristicNotification(otaIndicate);
        shadowOf(helmet).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // the handshake: header, then the body sealed with the key of the helmet's sn, signed over time, sn and phone
        MatrixFlowSetup.waitFor(200, () -> link.getLatestWrittenBytes() != null);
        assertTrue(HelmetModel.getInstance().isHelmetConnect());
        byte[] frame = link.getLatestWrittenBytes();
        String sn = VehicleSnConvertUtil.convert(QR_CODE);
        byte[] body = AESUtils.decrypt(Arrays.copyOfRange(frame, 8, frame.length), MD5Utils.md5(sn));
        assertNotNull(body);
        int time = ((body[4] & 0xff) << 24) | ((body[5] & 0xff) << 16) | ((body[6] & 0xff) << 8) | (body[7] & 0xff);
        String phone = new String(body, 10, 6, "ISO-8859-1");
        assertArrayEquals(MD5Utils.md5(time + "&" + sn + "&" + phone), Arrays.copyOfRange(body, 18, 34));
        assertFalse(HelmetBleManager.getInstance().handOver());

        // the helmet answers the handshake with error code 0 under the same key: the link is handed over
        indicate.setValue(Packet.getCommunicatePacket((byte) 1, new byte[]{(byte) 0x81, 1, 0}, MD5Utils.md5(sn), 1).value());
        link.getGattCallback().onCharacteristicChanged(gatt, indicate);
        MatrixFlowSetup.waitFor(200, () -> HelmetBleManager.getInstance().handOver());
        return gatt;
    }
}
