package com.meituan.banma.smarthelmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.bleparser.Packet;
import com.meituan.banma.bleparser.PacketHeader;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetoothota.BMDfuFlowTest;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.smarthelmet.bleprotocol.NotifyResponse;
import com.sankuai.sailor.launcher.HostedSailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The helmet's firmware update: once the connected helmet (firmware 1.3.0) has answered its state and its offline data,
 * the app asks the back end for newer firmware; the back end names 1.4.0, the helmet is told to go into its DFU mode
 * and the DFU service gets the downloaded firmware for the helmet's DFU address. The helmet's answers are handed to
 * the app's session handler as the packet parser gives them (the parser stand-in knows no layout of helmet data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class HelmetOtaFlowTest {

    @Test
    public void newerFirmwareNamedByTheBackEndStartsTheDfuService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IotServerStandIn server = new IotServerStandIn();
        try {
            server.serveFirmware("1.4.0", BMDfuFlowTest.zip("app.bin"));
            HelmetFlowTest.connect(server);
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
            session.handle(offline);

            Intent[] dfu = new Intent[1];
            MatrixFlowSetup.waitFor(400, () -> dfu[0] != null || (dfu[0] = BMDfuFlowTest.dfuStart(app)) != null);
            assertEquals("C4:7F:51:00:12:35", dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            assertTrue(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH).endsWith("1.4.0.zip"));
        } finally {
            server.stop();
        }
    }

    /** The helmet's answer to a query of the given type. */
    private static Packet query(byte type) {
        Packet packet = new Packet();
        packet.header = new PacketHeader();
        packet.payload = new PacketPayload();
        packet.payload.command = PacketPayload.CMD_QUERY;
        packet.payload.query_type = type;
        return packet;
    }
}
