package com.meituan.android.time;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SntpSyncTest {

    @Test
    public void theServerClockFollowsTheTimeServiceAndKeepsItsOffsetWhenItFails() throws Exception {
        long serverNow = System.currentTimeMillis() + 3_600_000L;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/time", exchange -> {
            byte[] body = ("{\"currentTime\":" + serverNow + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SntpSync.getInstance().setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
            System.setProperty("sntp.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/time");
            assertTrue(SntpSync.getInstance().sync());
            long drift = ServerClock.currentTimeMillis() - serverNow;
            assertTrue("server clock " + drift, Math.abs(drift) < 5_000L);

            System.setProperty("sntp.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
            assertFalse(SntpSync.getInstance().sync());
            assertTrue(Math.abs(ServerClock.currentTimeMillis() - serverNow) < 5_000L);
        } finally {
            System.clearProperty("sntp.url");
            ServerClock.setOffset(0);
            server.stop(0);
        }
    }
}
