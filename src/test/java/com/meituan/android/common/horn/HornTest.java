package com.meituan.android.common.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HornTest {

    @Test
    public void registerFetchesTheConfigWithItsParamsAndCachesIt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = ("{\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("horn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        try {
            Horn.init(RuntimeEnvironment.getApplication());
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<String> received = new AtomicReference<>();
            Horn.register("sailor_courier_config", (exists, config) -> {
                received.set(config);
                latch.countDown();
            }, Collections.singletonMap("region", "HK"));
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            assertEquals("{\"q\":\"type=sailor_courier_config&region=HK\"}", received.get());
            assertEquals(received.get(), Horn.accessCache("sailor_courier_config"));
        } finally {
            System.clearProperty("horn.url");
            server.stop(0);
        }
    }
}
