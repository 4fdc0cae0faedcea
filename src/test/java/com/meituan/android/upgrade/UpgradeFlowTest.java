package com.meituan.android.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.infra.middleware.upgrade.UpgradeRemindDialog;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The main screen's update check asks the update server, and a newer version shows the remind dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class UpgradeFlowTest {

    @Test
    public void theMainScreenShowsANewerVersionFromTheUpdateServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/version", exchange -> {
            byte[] body = ("{\"data\":{\"isUpdated\":true,\"currentVersion\":999999,\"versionname\":\"9.9.9\","
                    + "\"forceupdate\":1,\"publishId\":3}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("upgrade.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
            Robolectric.buildActivity(CourierMainActivity.class).setup();
            for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpgradeRemindDialog); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            UpgradeRemindDialog dialog = (UpgradeRemindDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("9.9.9", dialog.versionNameView.getText().toString());
        } finally {
            System.clearProperty("upgrade.url");
            server.stop(0);
        }
    }
}
