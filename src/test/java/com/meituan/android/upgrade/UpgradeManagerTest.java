package com.meituan.android.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.uptodate.model.VersionInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    @Test
    public void aNewVersionIsShownAndANonForcedOneIsRemindedOnceADay() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> queries = new ArrayList<>();
        server.createContext("/version", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"data\":{\"isUpdated\":true,\"currentVersion\":900,\"versionname\":\"9.0\",\"forceupdate\":0,\"publishId\":7}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<Object> results = new ArrayList<>();
        UpgradeCallback callback = new UpgradeCallback() {
            @Override
            public void saveAndShowUpdate(VersionInfo versionInfo) {
                results.add(versionInfo);
            }

            @Override
            public void checkCachedUpdate(UpgradeStatus status) {
                results.add(status);
            }
        };
        try {
            System.setProperty("upgrade.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
            UpgradeManager.getInstance().init(null, new UpgradeEnvironment() {
                @Override public String getHornValue() { return "gp"; }
                @Override public String getAppName() { return "SailorCourier"; }
                @Override public String getCityId() { return "12"; }
                @Override public String getUuid() { return "u1"; }
                @Override public String getUserId() { return "-1"; }
            });
            UpgradeManager.getInstance().requestUpgrade(callback);
            VersionInfo info = (VersionInfo) awaitResult(results);
            // The app's environment goes with the version request.
            assertTrue(queries.get(0), queries.get(0).contains("appName=SailorCourier") && queries.get(0).contains("cityId=12")
                    && queries.get(0).contains("channel=gp") && queries.get(0).contains("userId=-1"));
            assertEquals(900, info.currentVersion);
            assertEquals("9.0", info.versionname);

            assertTrue(UpgradeManager.getInstance().shouldShowUpgrade(info));
            UpgradeManager.getInstance().onRemindShown(info);
            assertFalse(UpgradeManager.getInstance().shouldShowUpgrade(info));
            info.forceupdate = 1;
            assertTrue(UpgradeManager.getInstance().shouldShowUpgrade(info));

            // An unreachable server is a failed check.
            results.clear();
            System.setProperty("upgrade.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
            UpgradeManager.getInstance().requestUpgrade(callback);
            assertEquals(UpgradeStatus.FAILED, awaitResult(results));
        } finally {
            System.clearProperty("upgrade.url");
            server.stop(0);
        }
    }

    private static Object awaitResult(List<Object> results) throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }
}
