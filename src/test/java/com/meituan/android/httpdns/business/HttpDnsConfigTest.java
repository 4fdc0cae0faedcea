package com.meituan.android.httpdns.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.httpdns.ConfigApplier;
import com.meituan.android.httpdns.HttpDnsConfig;
import com.meituan.android.httpdns.IConfigInit;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsConfigTest {

    @Test
    public void theServiceLoadersConfigInitAppliesTheRemoteHttpDnsConfig() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = (query.equals("type=httpdns_sdk&ci=10") ? "{\"blackList\":[\"cdn.example\"],\"enable\":false}" : "")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("horn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        try {
            List<IConfigInit> inits = ServiceLoader.loadAll(IConfigInit.class, "ConfigInit");
            assertEquals(1, inits.size());
            assertFalse(HttpDnsConfig.getInstance().isInBlackList("cdn.example"));
            inits.get(0).init(RuntimeEnvironment.getApplication(), "10", new ConfigApplier());
            for (int i = 0; i < 100 && HttpDnsConfig.getInstance().isEnabled(); i++) {
                Thread.sleep(100);
            }
            assertFalse(HttpDnsConfig.getInstance().isEnabled());
            assertTrue(HttpDnsConfig.getInstance().isInBlackList("cdn.example"));
        } finally {
            System.clearProperty("horn.url");
            server.stop(0);
        }
    }
}
