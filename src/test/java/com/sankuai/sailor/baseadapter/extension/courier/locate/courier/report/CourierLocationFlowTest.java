package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Background location: the daemon service, started to collect, listens to the device's GPS; each fix goes out as the
 * app's location broadcast, and the manifest's LocationReceiver hands it to the app's location source and publishes it
 * to the web pages; a signed-in courier's fix also goes up to the back end (here a loopback server, reached through the
 * compass host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CourierLocationFlowTest {

    @Test
    public void collectedFixReachesTheLocationSourceThePagesAndTheBackEnd() throws Exception {
        BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/courierapi/delivery/deliveryCapacity/uploadCourierCoordinate", exchange -> {
            uploads.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    "UTF-8"));
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl",
                                    "http://127.0.0.1:" + server.getAddress().getPort())))));
            User user = new User();
            user.id = 81L;
            user.userId = "81";
            user.token = "t-81";
            user.registerRegion = "GG";
            for (int i = 0; i < 20 && LoginManager.getToken().isEmpty(); i++) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<JSONObject> published = new ArrayList<>();
            PublishCenter.getInstance().registerCallback((action, data) -> {
                if ("sailor_courier_location_update_success".equals(action)) {
                    published.add(data);
                }
            });
            startDaemonWithFix(24.7, 46.6);

            LocationInfo last = CourierLocationService.getInstance().getLastLocation();
            assertNotNull(last);
            assertEquals(24.7, last.getLatitude(), 1e-9);
            assertTrue(published.size() > 0);
            assertEquals(46.6, published.get(0).getDouble("lng"), 1e-9);

            // The signed-in courier's fix goes up to the back end (LocationReportManager).
            String upload = null;
            for (int i = 0; i < 50 && upload == null; i++) {
                upload = uploads.poll(100, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(upload);
            assertTrue(upload, upload.startsWith("coordinateList=[{"));
            JSONObject fix = new JSONArray(upload.substring(upload.indexOf('=') + 1, upload.indexOf('&'))).getJSONObject(0);
            assertEquals(24.7, fix.getDouble("lat"), 1e-9);
            assertEquals(46.6, fix.getDouble("lng"), 1e-9);
        } finally {
            server.stop(0);
        }
    }

    /** Starts the daemon with location permission granted, and the device's GPS reports this fix. */
    public static void startDaemonWithFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent start = new Intent(app, DaemonService.class).setAction("DaemonService.start");
        Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
