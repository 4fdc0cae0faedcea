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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The helmet with the courier's main screen open: the courier's profile asks for the helmet, so the screen asks for
 * its bind info and the location check goes through the privacy guard on the screen (the host answers the granted
 * permission as a device's system does); the helmet is scanned for and connected. Once it (firmware 1.3.0) has
 * answered its state and its offline data, the app asks the back end for newer firmware; the back end names 1.4.0,
 * the helmet is told to go into its DFU mode and the DFU service gets the downloaded firmware for the helmet's DFU
 * address. The helmet's answers are handed to the app's session handler as the packet parser gives them (the parser
 * stand-in knows no layout of helmet data).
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
            HelmetFlowTest.connect(server, () -> openMainScreen(server));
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
            session.handle(offline);

            Intent[] dfu = new Intent[1];
            MatrixFlowSetup.waitFor(400, () -> dfu[0] != null || (dfu[0] = BMDfuFlowTest.dfuStart(app)) != null);
            assertEquals("C4:7F:51:00:12:35", dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            assertTrue(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH).endsWith("1.4.0.zip"));
        } finally {
            server.stop();
        }
    }

    /**
     * The courier back end (courier 77 at work, whose profile asks for the helmet) and the IoT back end behind the one
     * host that the app has for both (Keeta.D.ProductUrl), kept as its stored compass config; then the main screen.
     */
    private static CourierMainActivity openMainScreen(IotServerStandIn iot) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourierServerStandIn courier = new CourierServerStandIn(new JSONObject().put("id", 77).put("region", "GG")
                .put("registerStatus", 1).put("auditStatus", 3).put("jobStatus", 1).put("workStatus", 1)
                .put("needSafetyHelmet", true));
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> forward(exchange, exchange.getRequestURI().getPath()
                .matches("/courierapi/(delivery/iot|helmet/iot|firmware)/.*") ? iot.base() : courier.base()));
        host.start();
        JSONObject config;
        try (InputStream in = app.getAssets().open("compass_meta_info.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray common = config.getJSONArray("commonConfig");
        for (int i = 0; i < common.length(); i++) {
            common.getJSONObject(i).getJSONObject("bizConfig").getJSONObject("platformHosts").put("Keeta.D.ProductUrl",
                    new JSONArray().put("http://127.0.0.1:" + host.getAddress().getPort()));
        }
        CompassStorage.saveConfigString(config.toString(), "key_compass_config");
        CompassManager.getInstance().loadConfig();
        I18nCompassInfo before = CompassManager2.compassInfo;
        CompassManager2.initCompass();
        I18nBiz.notifyCompassChange(new I18nCompassChangeEventParams(before, CompassManager2.compassInfo));
        return Robolectric.buildActivity(CourierMainActivity.class).setup().get();
    }

    /** Hands the request on to the server at base and its answer back. */
    private static void forward(HttpExchange exchange, String base) throws IOException {
        HttpURLConnection to = (HttpURLConnection) new URL(base + exchange.getRequestURI()).openConnection();
        to.setRequestMethod(exchange.getRequestMethod());
        exchange.getRequestHeaders().forEach((name, values) -> values.forEach(v -> to.addRequestProperty(name, v)));
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            to.setDoOutput(true);
            to.getOutputStream().write(body);
        }
        int code = to.getResponseCode();
        byte[] answer = (code < 400 ? to.getInputStream() : to.getErrorStream()).readAllBytes();
        to.getHeaderFields().forEach((name, values) -> {
            if (name != null && !name.equalsIgnoreCase("Transfer-Encoding") && !name.equalsIgnoreCase("Content-Length")) {
                exchange.getResponseHeaders().put(name, values);
            }
        });
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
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
