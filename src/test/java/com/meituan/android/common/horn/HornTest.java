package com.meituan.android.common.horn;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HornTest {

    @Test
    public void registerFetchesTheConfigWithItsParamsAndARegionChangeFetchesItAgain() throws Exception {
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
            Horn.regionRefreshService = new HornRegionRefreshServiceImpl();
            LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
            Horn.register("sailor_courier_config", (exists, config) -> received.add(config),
                    Collections.singletonMap("region", "HK"));
            assertEquals("{\"q\":\"type=sailor_courier_config&region=HK\"}", received.poll(10, TimeUnit.SECONDS));
            assertEquals("{\"q\":\"type=sailor_courier_config&region=HK\"}", Horn.accessCache("sailor_courier_config"));

            // A region change fetches the registered config again with the params of that moment.
            Horn.addToRegionRefresh("sailor_courier_config", () -> Collections.singletonMap("region", "BR"));
            I18nBiz.notifyCompassChange(new I18nCompassChangeEventParams(null, null));
            assertEquals("{\"q\":\"type=sailor_courier_config&region=BR\"}", received.poll(10, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("horn.url");
            server.stop(0);
        }
    }
}
