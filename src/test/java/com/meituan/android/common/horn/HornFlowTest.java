package com.meituan.android.common.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.infra.launcher.task.HornTask;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's start fetches its Horn configs: the courier config and the network survey that HornTask caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HornFlowTest {
    private static HttpServer server;
    private static final LinkedBlockingQueue<String> queries = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void serveConfigs() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"on\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("horn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("horn.url");
        server.stop(0);
    }

    @Test
    public void startFetchesTheCourierConfigAndCachesTheNetworkSurvey() throws Exception {
        boolean courier = false;
        boolean survey = false;
        for (String q; (!courier || !survey) && (q = queries.poll(10, TimeUnit.SECONDS)) != null; ) {
            courier |= q.startsWith("type=sailor_courier_config") && q.contains("region=") && q.contains("appId=Sailor.D.App");
            survey |= q.startsWith("type=sailor_network_survey");
        }
        assertTrue(courier && survey);
        for (int i = 0; i < 50 && HornTask.cachedConfig == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(true, HornTask.cachedConfig.getBoolean("on"));
    }
}
